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

    override fun onConfigurationChanged(newC: Configuration) {
        super.onConfigurationChanged(newC)
        val vlp = binding.player.layoutParams
        if (newC.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            vlp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            vlp.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            vlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            vlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        binding.player.layoutParams = vlp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setActionBar(this, baseContext)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        if (intent.hasExtra("video")) {
            binding.player.setVideoURI(intent.getStringExtra("video")!!.toUri())
            val mediaController = MediaController(this)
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
        binding.player.start()
    }

}
