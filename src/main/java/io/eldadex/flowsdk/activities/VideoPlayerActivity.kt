/*
 * Plays one video, given as a URI string in the "video" intent extra, in a VideoView with the
 * standard media controller. The base class supplies the view binding and inset protection through
 * the two overrides. Rotation resizes the player so the video fills the long edge. Each return to
 * the foreground restarts playback.
 */
package io.eldadex.flowsdk.activities

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.MediaController

import androidx.core.net.toUri
import androidx.core.view.insets.ProtectionLayout

import io.eldadex.flowsdk.databinding.ActivityVideoPlayerBinding
import io.eldadex.flowsdk.utils.Utils

class VideoPlayerActivity : BaseSdkActivity<ActivityVideoPlayerBinding>() {
    override fun getListProtection(): ProtectionLayout {
        return binding.listProtection
    }

    override fun getViewBinding(inflater: LayoutInflater): ActivityVideoPlayerBinding {
        return ActivityVideoPlayerBinding.inflate(inflater)
    }

    /**
     * In landscape the player fills the height and sizes its width to the video. In portrait it
     * fills the width instead. The params are assigned back so the view is laid out again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val playerParams = binding.player.layoutParams
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        binding.player.layoutParams = playerParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setActionBar(this, baseContext)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        if (intent.hasExtra("video")) {
            // A "video" extra that is present but null makes the !! throw, so callers must put a
            // real string.
            binding.player.setVideoURI(intent.getStringExtra("video")!!.toUri())
            val mediaController = MediaController(this)
            // The controller's play and seek bars are placed relative to the player.
            mediaController.setAnchorView(binding.player)
            binding.player.setMediaController(mediaController)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate as well, so the first start of playback happens here rather than in
        // onCreate.
        binding.player.start()
    }

}
