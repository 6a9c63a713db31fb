/*
 * A splash screen whose duration is 3500; when it finishes, skipped or not, it adds a new
 * LoadingScreen through its context.
 */
package unnamed;

public final class AutoAdvanceScreen extends SplashScreen
{
    public final void finish(final boolean skipped) {
        super.finish(skipped);
        this.context.addEntity(new LoadingScreen());
    }
    
    public final int getDuration() {
        return 3500;
    }
}
