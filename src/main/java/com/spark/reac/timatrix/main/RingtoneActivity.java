/*
 * Lists six ringtones, ticks the chosen one and plays it in a loop as a preview, then returns the
 * choice as the result. Types 1 to 6 map to ringtoneResIds at index type minus 1. onCreate reads
 * the starting type from the "RINGTONE_TYPE_EXTRA" key, defaulting to 1. onBackPressed returns the
 * type under "RINGTONE_NUMBER" with result code 987. onPause pauses the preview, onResume replaces
 * it with a fresh player that starts from the beginning, and onDestroy releases it.
 */
package com.spark.reac.timatrix.main;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.TitleBarActivity;

import com.spark.reac.timatrix.R;

/**
 * <p>
 * 选择铃声界面，提供可选择的铃声方式选项；
 * <p>
 */

public class RingtoneActivity extends TitleBarActivity implements View.OnClickListener {
    public int ringtoneType;
    public ImageView zapsplatTickView;
    public ImageView emergencyTickView;
    public ImageView tsptTickView;
    public ImageView julienTickView;
    public ImageView systemTickView;
    public ImageView alertTickView;
    /**
     * Order matters: type 1 plays the first entry, so type 3 plays alarm_3_alert.
     */
    public int[] ringtoneResIds = {
            R.raw.alarm_1_crescendo, R.raw.alarm_2_classic_bell,
            R.raw.alarm_3_alert, R.raw.alarm_4_celebration,
            R.raw.alarm_5_nature, R.raw.alarm_6_digitalalarm
    };
    /**
     * Created up front so the first selectRingtone call has a player to release.
     */
    public MediaPlayer player = new MediaPlayer();

    /**
     * 对选择的铃声音色的位置序号及其状态进行UI处理；
     * @param type 铃声音色的位置序号
     */
    public void selectRingtone(int type) {
        ringtoneType = type;
        // Releases the current preview's player so only one tone plays at a time.
        if (player != null) {
            player.release();
        }

        // All six ticks are hidden before one is shown, so at most one row looks selected.
        zapsplatTickView.setVisibility(View.GONE);
        emergencyTickView.setVisibility(View.GONE);
        tsptTickView.setVisibility(View.GONE);
        julienTickView.setVisibility(View.GONE);
        systemTickView.setVisibility(View.GONE);
        alertTickView.setVisibility(View.GONE);
        int resId = 0;

        if (type == 1) {
            zapsplatTickView.setVisibility(View.VISIBLE);
            resId = ringtoneResIds[0];
        } else if (type == 2) {
            emergencyTickView.setVisibility(View.VISIBLE);
            resId = ringtoneResIds[1];
        }  else if (type == 3) {
            tsptTickView.setVisibility(View.VISIBLE);
            resId = ringtoneResIds[2];
        } else if (type == 4) {
            julienTickView.setVisibility(View.VISIBLE);
            resId = ringtoneResIds[3];
        } else if (type == 5) {
            systemTickView.setVisibility(View.VISIBLE);
            resId = ringtoneResIds[4];
        }  else if (type == 6) {
            alertTickView.setVisibility(View.VISIBLE);
            resId = ringtoneResIds[5];
        }

        // create returns a player that is already prepared, so start can follow immediately.
        // Looping keeps the preview sounding until the next selection, pause or destroy.
        player = MediaPlayer.create(this, resId);
        player.setLooping(true);
        player.start();
    }

    @Override
    public void bindViews() {
        super.bindViews();

        titleView.setText(R.string.ringtone);

        zapsplatTickView = (ImageView) findViewById(R.id.zapsplat_tick_iv);
        emergencyTickView = (ImageView) findViewById(R.id.emergency_tick_iv);
        tsptTickView = (ImageView) findViewById(R.id.tspt_tick_iv);
        julienTickView = (ImageView) findViewById(R.id.julien_tick_iv);
        systemTickView = (ImageView) findViewById(R.id.system_tick_iv);
        alertTickView = (ImageView) findViewById(R.id.alert_tick_iv);

        // Unlike the other screens, the tick fields are bound without a second super.bindViews
        // call; the row listeners follow directly.
        findViewById(R.id.back_ib).setOnClickListener(this);
        findViewById(R.id.zapsplat_ll).setOnClickListener(this);
        findViewById(R.id.emergency_ll).setOnClickListener(this);
        findViewById(R.id.tspt_ll).setOnClickListener(this);
        findViewById(R.id.julien_ll).setOnClickListener(this);
        findViewById(R.id.system_ll).setOnClickListener(this);

        findViewById(R.id.alert_ll).setOnClickListener(this);
    }

    /**
     * 返回出去之前需将携带选择后的铃声音色信息的数据传回之前的界面；
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(
                "RingtoneActivity.RINGTONE_NUMBER",
                ringtoneType);
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(987, intent);

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ib:
                onBackPressed();
                break;
            case R.id.zapsplat_ll:
                selectRingtone(1);
                break;
            case R.id.emergency_ll:
                selectRingtone(2);
                break;
            case R.id.tspt_ll:
                selectRingtone(3);
                break;
            case R.id.julien_ll:
                selectRingtone(4);
                break;
            case R.id.system_ll:
                selectRingtone(5);
                break;
            case R.id.alert_ll:
                selectRingtone(6);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        // Defaults to type 1, the first ringtone, when the intent carries no value.
        ringtoneType = getIntent().getIntExtra("RingtoneActivity.RINGTONE_TYPE_EXTRA", 1);

        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the native player resources held by the last preview.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isPlaying check skips pausing a player that is not playing.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the player through selectRingtone, so a paused preview restarts
        // from the beginning rather than resuming.
        selectRingtone(ringtoneType);
    }
}
