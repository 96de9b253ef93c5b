package app.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class AppLog {
    private static final Logger logger = Logger.getLogger(AppLog.class.getName());

    private AppLog() {
    }

    // Maps an Android-style log priority to a java.util.logging level
    private static int logWithLevel(int priority, String tag, String msg) {
        Level javaLevel = switch (priority) {
            case 2 -> Level.ALL;
            case 3 -> Level.FINEST;
            case 4 -> Level.INFO;
            case 5 -> Level.WARNING;
            case 6 -> Level.SEVERE;
            case 7 -> Level.ALL;
            default -> Level.WARNING;
        };
        logger.logp(javaLevel, tag, null, msg);
        return 1;
    }

    public static int warn(String TAG, String str) {
        return logWithLevel(5, TAG, str);
    }

    public static int info(String TAG, String str) {
        return logWithLevel(4, TAG, str);
    }

    public static int error(String TAG, String str) {
        return logWithLevel(6, TAG, str);
    }

}
