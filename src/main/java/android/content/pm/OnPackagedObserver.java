package android.content.pm;

/**
 * Result of an ApplicationManager install or removal; returnCode 1 means success.
 */
public interface OnPackagedObserver {
    void packageInstalled(String pkgName, String path, int returnCode);

    void packageDeleted(String pkgName, int returnCode);
}
