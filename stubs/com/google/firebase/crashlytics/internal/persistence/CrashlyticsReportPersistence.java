// Stand-in for Firebase Crashlytics' CrashlyticsReportPersistence (not the real SDK): only the two
// file-name checks that report.filter.ReportFileFilter calls. b accepts crash event files (names
// starting with "event"), d accepts report files (names starting with "report").
package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

public final class CrashlyticsReportPersistence {
    private CrashlyticsReportPersistence() {
    }

    public static boolean b(File dir, String name) {
        return name != null && name.startsWith("event");
    }

    public static boolean d(File dir, String name) {
        return name != null && name.startsWith("report");
    }
}
