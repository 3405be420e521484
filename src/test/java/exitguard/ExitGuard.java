package exitguard;

import java.security.Permission;

/** Refuses System.exit and keeps its status. Out of the instrumented packages, as Robolectric must not rewrite it. */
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
