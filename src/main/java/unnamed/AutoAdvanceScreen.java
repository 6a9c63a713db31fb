package unnamed;

public final class AutoAdvanceScreen extends SplashScreen
{
    /**
     * The LoadingScreen joins only at the next entity update.
     */
    public final void finish(final boolean b) {
        super.finish(b);
        this.context.addEntity((BaseScreen)new LoadingScreen());
    }
    
    public final int getDuration() {
        return 3500;
    }
}
