package com.entdream.candymerge;

import android.app.Activity;
import android.os.Bundle;

/** The game's Activity; the Unity engine in it is not rebuilt here. */
public class UnityPlayerActivity extends Activity {
    private static UnityPlayerActivity instance;

    public static UnityPlayerActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }
}
