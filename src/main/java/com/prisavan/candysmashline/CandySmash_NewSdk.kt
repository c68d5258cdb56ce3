package com.prisavan.candysmashline

import android.app.Activity
import android.os.Bundle

/**
 * Launcher activity. The game engine that runs in it is not part of this project: it only holds
 * the banner container and starts the banner.
 */
class CandySmash_NewSdk : Activity() {

    companion object {
        lateinit var athis: Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        athis = this
        setContentView(R.layout.activity_candy_smash)
        BannerPluginClass.init(this)
    }
}
