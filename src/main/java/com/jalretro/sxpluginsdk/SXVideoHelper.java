/*
 * Shows and hides a skip button over the Cocos2d-x game view and reports taps to script.
 * ShowSkipBt and HideSkipBt post to the UI thread. There the button is built lazily once, kept in
 * a static field, and added to or removed from the GL view's parent FrameLayout. A tap hops to the
 * GL thread and calls cc.VideoMgr.OnClickSkipBt() in script.
 */
package com.jalretro.sxpluginsdk;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SXVideoHelper {
    private static ImageButton skipBt = null;
    /**
     * Pixel margins, used only when the button is first built. They stay zero until the
     * three-argument ShowSkipBt sets them.
     */
    private static int sideMargin, topMargin;
    private static String sideType = "1";

    private static void createSkipBtn() {
        skipBt = new ImageButton(SXPluginSDK.GetActivity());
        skipBt.setImageResource(R.drawable.yxjm_tg);
        skipBt.setBackground(null);
        skipBt.setOnClickListener(new View.OnClickListener()
                                  {
                                      @Override
                                      public void onClick(View v)
                                      {
                                          OnClickSkipBt();
                                      }
                                  }
        );
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Type "1" anchors top-left with sideMargin as left margin; any other value anchors
        // top-right with sideMargin as right margin.
        if (sideType.equals("1")) {
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.topMargin = topMargin;
            params.leftMargin = sideMargin;
        } else {
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.topMargin = topMargin;
            params.rightMargin = sideMargin;
        }
        skipBt.setLayoutParams(params);
    }
    private static void addSkipBtnToView() {
        Cocos2dxActivity fActivity = (Cocos2dxActivity) SXPluginSDK.GetActivity();
        FrameLayout parent = (FrameLayout) fActivity.getGLSurfaceView().getParent();
        // The button is built once and reused, so layout values set by a later ShowSkipBt(type,
        // side, top) don't reach an existing button.
        if (skipBt == null) {
            createSkipBtn();
        }
        // addView rejects a view that already has a parent, so each show must be followed by
        // HideSkipBt before the next show.
        parent.addView(skipBt);
    }

    private static void removeSkipBtnFromParent() {
        if (skipBt != null) {
            FrameLayout parent = (FrameLayout) skipBt.getParent();
            if (parent != null) {
                parent.removeView(skipBt);
            }
        }
    }

    public static void OnClickSkipBt() {
        Cocos2dxActivity fActivity = (Cocos2dxActivity) SXPluginSDK.GetActivity();
        // Script evaluation is done on the GL thread, not on the UI thread that delivers clicks.
        fActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.VideoMgr.OnClickSkipBt()");
            }
        });
    }

    public static void ShowSkipBt() {
        // View changes are posted to the UI thread because Android allows them only there.
        SXPluginSDK.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addSkipBtnToView();
            }
        });

    }

    public static void ShowSkipBt(String sSideType, String sSideMargin, String sTopMargin) {
        // parseInt throws on non-numeric text, and by then sideType is already stored. For
        // example, ("2","20","40") gives top-right placement, 20 px from the right edge and 40 px
        // from the top.
        sideType = sSideType;
        topMargin = Integer.parseInt(sTopMargin);
        sideMargin = Integer.parseInt(sSideMargin);
        SXPluginSDK.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addSkipBtnToView();
            }
        });
    }

    public static void HideSkipBt() {
        SXPluginSDK.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeSkipBtnFromParent();
            }
        });
    }
}
