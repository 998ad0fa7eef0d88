package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;

import cn.jzvd.JzvdStd;

/**
 * Stand-in for JieCaoVideoPlayer 5.x JCVideoPlayerStandard, written from the app's calls
 * (new JCVideoPlayerStandard(context), setUp(url, 0, title), static releaseAllVideos() and
 * backPress()). Built on cn.jzvd's JzvdStd, the successor of that player: the static
 * releaseAllVideos() and backPress() are inherited from cn.jzvd.Jzvd.
 */
public class JCVideoPlayerStandard extends JzvdStd {

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    /**
     * Sets the video up in the normal (inline) screen; objects[0], when given, is the title.
     * The app passes screen 0, the normal layout.
     */
    public boolean setUp(String url, int screen, Object... objects) {
        setUp(url, objects.length > 0 ? String.valueOf(objects[0]) : "");
        return true;
    }
}
