/*
 * Creates three empty files in a temporary folder and lists them through ReportFileFilter in three
 * modes. Mode 0 must accept only the event-named file, and modes 1 and -1 only the report-named
 * file. In no mode is the third file listed.
 */
package report.filter;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReportFileFilterTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mode0ListsEventFilesOtherModesReportFiles() throws Exception {
        File dir = folder.getRoot();
        for (String name : new String[] {"event0001", "report7", "session"}) new File(dir, name).createNewFile();
        assertArrayEquals(new String[] {"event0001"}, dir.list(new ReportFileFilter(0)));
        assertArrayEquals(new String[] {"report7"}, dir.list(new ReportFileFilter(1)));
        assertArrayEquals(new String[] {"report7"}, dir.list(new ReportFileFilter(-1)));
    }
}
