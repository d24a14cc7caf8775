// Stand-in for the RxPermissions-style permission library's result (not served): one permission,
// whether it is granted, and whether Android would show a rationale for it (false after a denial
// means "don't ask again").
package lib.permission.rx;

public class PermissionResult {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    @Override
    public String toString() {
        return "PermissionResult{" + name + ", granted=" + granted + ", rationale=" + shouldShowRationale + "}";
    }
}
