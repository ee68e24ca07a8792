/*
 * Immutable value that holds four privacy flags. Its equality, hashing and text are all derived
 * from those flags.
 */
package app.ads;

public final class PrivacyConfig {
    public final boolean enableCcpa;
    public final boolean enableCoppa;
    public final boolean enableGdpr;
    public final boolean dntLocation;

    public PrivacyConfig(boolean enableCcpa, boolean enableCoppa, boolean enableGdpr, boolean dntLocation) {
        this.enableCcpa = enableCcpa;
        this.enableCoppa = enableCoppa;
        this.enableGdpr = enableGdpr;
        this.dntLocation = dntLocation;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference short-circuits to true. Otherwise the other object must be a
        // PrivacyConfig with every flag equal.
        if (this != other) {
            if (!(other instanceof PrivacyConfig)) return false;
            PrivacyConfig that = (PrivacyConfig) other;
            if (this.enableCcpa != that.enableCcpa) return false;
            if (this.enableCoppa != that.enableCoppa) return false;
            if (this.enableGdpr != that.enableGdpr) return false;
            if (this.dntLocation != that.dntLocation) return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the flags as base-31 digits. For example, with only enableGdpr and dntLocation
        // true, ((0*31+0)*31+1)*31+1 = 32. With all four true the result is 30784, well within int
        // range.
        int result = 0;
        result = result * 31 + (this.enableCcpa ? 1 : 0);
        result = result * 31 + (this.enableCoppa ? 1 : 0);
        result = result * 31 + (this.enableGdpr ? 1 : 0);
        result = result * 31 + (this.dntLocation ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Produces, for example, PrivacyConfig(enableCcpa=false, enableCoppa=true,
        // enableGdpr=false, dntLocation=false).
        return "PrivacyConfig(enableCcpa=" + this.enableCcpa + ", enableCoppa=" + this.enableCoppa + ", enableGdpr=" + this.enableGdpr + ", dntLocation=" + this.dntLocation + ")";
    }
}
