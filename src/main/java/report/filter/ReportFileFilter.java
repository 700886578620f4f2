/*
 * Delegates file-name filtering to one of two static checks in CrashlyticsReportPersistence: mode
 * 0 uses b, and every other mode value, negative ones included, uses d.
 */
package report.filter;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class ReportFileFilter implements FilenameFilter {

  public final int mode;

  public ReportFileFilter(int mode) {
    this.mode = mode;
  }

  @Override
  public boolean accept(File dir, String filename) {
    switch (this.mode) {
      case 0:
        return CrashlyticsReportPersistence.b(dir, filename);
      default:
        return CrashlyticsReportPersistence.d(dir, filename);
    }
  }
}
