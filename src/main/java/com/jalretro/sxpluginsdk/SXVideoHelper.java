package com.jalretro.sxpluginsdk;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The skip button is created once and reused; its layout is fixed at creation, so later position
 * values do not move an existing button.
 */
public class SXVideoHelper {
    private static ImageButton skipBt = null;
    private static int flr, ftop;
    private static String ftype = "1";

    private static void createSkipBtn() {
        Cocos2dxActivity fActivity = (Cocos2dxActivity) SXPluginSDK.GetActivity();
        skipBt = new ImageButton(fActivity);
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
        // Type "1" anchors top-left with flr as left margin; any other value anchors top-right
        // with flr as right margin.
        if (ftype.equals("1")) {
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.topMargin = ftop;
            params.leftMargin = flr;
        } else {
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.topMargin = ftop;
            params.rightMargin = flr;
        }
        skipBt.setLayoutParams(params);
    }
    private static void addSkipBtnToView() {
        Cocos2dxActivity fActivity = (Cocos2dxActivity) (SXPluginSDK.GetActivity());
        // Assumes the GL surface view's parent is a FrameLayout; the button is overlaid there.
        FrameLayout mFrameLayout = (FrameLayout) fActivity.getGLSurfaceView().getParent();
        if (skipBt == null) {
            createSkipBtn();
        }
        // Adding a button that already has a parent throws IllegalStateException, so HideSkipBt
        // must run between two shows.
        mFrameLayout.addView(skipBt);
    }

    private static void removeSkipBtnFromParent() {
        if (skipBt != null) {
            FrameLayout mFrameLayout = (FrameLayout) skipBt.getParent();
            if (mFrameLayout != null) {
                mFrameLayout.removeView(skipBt);
            }
        }
    }

    public static void OnClickSkipBt() {
        Cocos2dxActivity fActivity = (Cocos2dxActivity) SXPluginSDK.GetActivity();
        // The script call must run on the GL thread where the JavaScript engine lives.
        fActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.VideoMgr.OnClickSkipBt()");
            }
        });
    }

    public static void ShowSkipBt() {
        Cocos2dxActivity fActivity = (Cocos2dxActivity) SXPluginSDK.GetActivity();
        fActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addSkipBtnToView();
            }
        });

    }

    /**
     * Margins are in pixels; non-numeric strings throw NumberFormatException before anything is
     * shown.
     */
    public static void ShowSkipBt(String fstype, String frl, String ftopp) {
        ftype = fstype;
        ftop = Integer.parseInt(ftopp);
        flr = Integer.parseInt(frl);
        Cocos2dxActivity fActivity = (Cocos2dxActivity) SXPluginSDK.GetActivity();
        fActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addSkipBtnToView();
            }
        });
    }

    public static void HideSkipBt() {
        // View removal must happen on the UI thread; hiding with no button shown does nothing.
        SXPluginSDK.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeSkipBtnFromParent();
            }
        });
    }
}
