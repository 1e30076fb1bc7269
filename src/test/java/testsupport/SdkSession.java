package testsupport;

import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.dao.GaeaGameDBDao;
import com.welbetec.gaeagame.base.android.utils.GaeaGameDialogFragmentHelper;

import java.lang.reflect.Field;

/** The SDK pins the first host activity in two singletons; a test with its own activity drops them. */
public final class SdkSession {

    private SdkSession() {
    }

    public static void forgetHostActivity() {
        reset(GaeaGameDialogFragmentHelper.class, "instance");
        reset(GaeaGameDBDao.class, "instance");
        GaeaGame.db = null;
    }

    private static void reset(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
