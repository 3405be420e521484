package exitguard;

import java.security.Permission;

/** Refuses System.exit, keeping its status; kept out of Robolectric's instrumented packages. */
public class ExitGuard extends SecurityManager {
    public Integer status;

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkExit(int status) {
        this.status = status;
        throw new SecurityException("exit " + status);
    }
}
