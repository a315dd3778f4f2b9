package wannabe.j3d.tools;

/**
 * Listener told by DevelopmentLocale when its graphs are attached or detached.
 */
public interface SceneGraphLiveListener {
    public void sceneGraphLive(boolean isLive);
}
