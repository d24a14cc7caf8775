// Stand-in for the support library's spring force: final position, damping ratio and stiffness
// (unit mass), with the damped spring's motion from rest.
package android.support.animation;

public final class SpringForce {
    // 振幅衰减到此比例以下即视为静止
    private static final double REST = 0.002;

    final float finalPosition;
    private float dampingRatio = 0.5f;
    private float stiffness = 1500f;

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    // 从静止出发到停下的时间（毫秒）
    long settleMillis() {
        double w = Math.sqrt(stiffness);
        double z = dampingRatio;
        double decay = z < 1 ? z * w : w * (z - Math.sqrt(z * z - 1));
        return (long) Math.min(10000, Math.log(1 / REST) / Math.max(1e-3, decay) * 1000);
    }

    // t 秒时走过的比例：0 为起点，1 为终点
    double progress(double t) {
        double w = Math.sqrt(stiffness);
        double z = dampingRatio;
        if (z < 1) {
            double wd = w * Math.sqrt(1 - z * z);
            return 1 - Math.exp(-z * w * t) * (Math.cos(wd * t) + z * w / wd * Math.sin(wd * t));
        }
        if (z == 1) {
            return 1 - (1 + w * t) * Math.exp(-w * t);
        }
        double s = Math.sqrt(z * z - 1);
        double r1 = -w * (z - s), r2 = -w * (z + s);
        return 1 + r2 / (r1 - r2) * Math.exp(r1 * t) - r1 / (r1 - r2) * Math.exp(r2 * t);
    }
}
