// Stand-in for the LayaAir engine's runtime proxy: only what the engine stand-in calls.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    String getCacheDir();
}
