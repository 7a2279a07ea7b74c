/*
 * Drives a voice-recording screen through recordState: a tap on the record button moves it from 0
 * to 1 and starts RecordManager with a 100 ms Timer. A second tap after five seconds, or the 60 s
 * limit in timeUpdater, moves it to 2 and stops both. A finished take can be previewed through
 * A13AudioPlayManager, discarded by re-record, or handed to AddVoiceFragment. The Timer thread
 * only posts timeUpdater to handler, which counts recordedMillis and redraws the clock. filePath
 * holds the record directory until the RecordManager listener supplies the file, and unless a
 * DraftChangeEvent arrives, onDestroyView deletes the take.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.event.DiscardDraftEvent;
import com.netease.avg.a13.event.CloseEditorEvent;
import com.netease.avg.a13.event.DraftChangeEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.common.dialog.ConfirmDialog;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.manager.A13AudioPlayManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.ToastUtil;
import com.zlw.main.recorderlib.RecordManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import me.iwf.photopicker.utils.PermissionsUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ValidFragment")
public class RecordVoiceFragment extends BaseFragment
{
    @BindView(R.id.re_record)
    View                       mReRecord;
    @BindView(R.id.try_play)
    View                       mTryPlay;
    @BindView(R.id.record_voice_img)
    ImageView                  mRecordImg;
    @BindView(R.id.voice_tag_2)
    ImageView                  mVoiceTag;
    @BindView(R.id.time)
    TextView                   mTime;
    @BindView(R.id.publish)
    TextView                   mPublish;
    @BindView(R.id.record_status)
    TextView                   mRecordStatusText;
    @BindView(R.id.try_play_img)
    ImageView                  mTryPlayImg;
    @BindView(R.id.try_play_text)
    TextView                   mTryPlayText;
    /**
     * Rotation on mVoiceTag, shared by recording and preview; the start paths only load it when it
     * is null, so it is nulled after every cancel to allow the next start.
     */
    private Animation          tagAnimation;
    /**
     * Built on the first re-record tap and reused for later taps; dismissed in onDestroyView.
     */
    private ConfirmDialog      confirmDialog;
    /**
     * Cleared only by DraftChangeEvent; while it is true, onDestroyView deletes a non-empty file
     * at filePath.
     */
    private boolean            deleteOnDestroy;
    /**
     * A new Timer is created by every startRecording call; it is cancelled on stop, on a failed
     * start, at the 60 s limit and in onDestroyView.
     */
    private Timer              timer;
    private TimerTask          timerTask;
    /**
     * Posted every 100 ms; it draws the clock from recordedMillis before adding 100, so the
     * counter is always one tick ahead of the display.
     */
    private Runnable           timeUpdater;
    /**
     * 0 未开始
     * 1 录制中
     * 2 录制完成
     */
    private int                recordState;
    /**
     * Recording length in ms, counted by ticks rather than read from the recorder; reset to 0 when
     * a start fails or a re-record is confirmed.
     */
    private int                recordedMillis;
    /**
     * Starts empty, becomes the record directory in startRecording, and then becomes the recorded
     * file once the result listener reports a non-empty file.
     */
    private String             filePath;
    /**
     * Preview state toggled by try_play and cleared by onPause and by message 0 on audioHandler.
     */
    private boolean            isPlaying;
    /**
     * Counts taps on the record button while permissions are missing; the first tap is silent and
     * later ones show a toast.
     */
    private int                permissionDenyCount;
    /**
     * Passed to every A13AudioPlayManager.getInstance call; its message 0 resets the preview
     * button and animation.
     */
    private WeakHandler        audioHandler;

    /**
     * Besides returning the page address used for logging, this sets the inherited pageTopic and
     * pageSource fields as a side effect.
     */
    @Override
    protected String getPageUrl()
    {
        pageTopic = "COMMUNITY";
        pageSource = "topic_add_voice_record";
        return "http://app.example/topic/add/voice/record";
    }

    public RecordVoiceFragment()
    {
        deleteOnDestroy = true;
        recordState = 0;
        recordedMillis = 0;
        filePath = "";
        isPlaying = false;
        permissionDenyCount = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_record_voice_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the three @Subscribe handlers only
        // fire while the view exists.
        EventBus.getDefault().register(this);
        // Preview and re-record stay hidden until a take exists (state 2).
        mTryPlay.setVisibility(View.GONE);
        mReRecord.setVisibility(View.GONE);
        mRecordStatusText.setText("点击开始录制");
        mRecordStatusText.setVisibility(View.VISIBLE);
        mPublish.setBackgroundResource(R.drawable.bt_bg_radius_50_5);
        timeUpdater = new Runnable()
        {
            @Override
            public void run()
            {
                // Ticks can still arrive after the view is gone or recording has ended, so the
                // update is dropped when detached or not recording.
                if (!isAdded() || mTime == null || recordState != 1)
                {
                    return;
                }
                // Example: recordedMillis 7300 renders as "07:30": whole seconds 7, zero-padded
                // below 10, then the hundreds digit 3 of the 300 ms remainder, then a literal 0.
                if (recordedMillis / 1000 < 10)
                {
                    mTime.setText("0" + recordedMillis / 1000 + ":"
                            + (recordedMillis - recordedMillis / 1000 * 1000) / 100 + "0");
                }
                else
                {
                    mTime.setText(recordedMillis / 1000 + ":"
                            + (recordedMillis - recordedMillis / 1000 * 1000) / 100 + "0");
                }
                recordedMillis = recordedMillis + 100;
                // The check runs after the increment, so the last clock shown is "60:00" and the
                // next tick, at 60100 ms, ends the take with the same UI changes as a manual stop.
                if (recordedMillis > 60 * 1000)
                {
                    try
                    {
                        // A cancel error is ignored so that the UI switch below still happens.
                        timer.cancel();
                    }
                    catch (Exception ex)
                    {
                    }
                    mTryPlay.setVisibility(View.VISIBLE);
                    mReRecord.setVisibility(View.VISIBLE);
                    mTryPlayImg.setImageResource(R.drawable.voice_try_play);
                    mTryPlayText.setText("试听");
                    mRecordStatusText.setVisibility(View.GONE);
                    mRecordImg.setImageResource(R.drawable.record_voice_unable);
                    if (tagAnimation != null)
                    {
                        tagAnimation.cancel();
                        tagAnimation = null;
                    }
                    mPublish.setBackgroundResource(R.drawable.theme_325_50);
                    mVoiceTag.setImageResource(R.drawable.add_voice_tag_2);
                    stopRecording();
                }
            }
        };
        // The callback registered on RecordManager replaces filePath with the delivered file's path only
        // when that file is non-empty; it is detached again in onDestroyView.
        RecordManager.getInstance().setRecordResultListener(new com.zlw.main.recorderlib.recorder.listener.RecordResultListener()
        {
            @Override
            public void onResult(File file)
            {
                // Missing or empty results are ignored and filePath stays the directory, which
                // publish then rejects.
                if (file != null && file.length() > 0)
                {
                    filePath = file.getPath();
                }
            }
        });
        // Created last; onPause and the click handlers use it, so they depend on onViewCreated
        // having run.
        audioHandler = new WeakHandler(this);
    }

    /**
     * Closing the editor pops this screen with deleteOnDestroy still true, so the take is still
     * deleted on teardown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEditorEvent event)
    {
        if (event != null)
        {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Unlike the other two events, this one keeps the file: the flag is cleared before the pop so
     * the cleanup in onDestroyView skips the delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DraftChangeEvent event)
    {
        if (event != null)
        {
            // 录音文件交给后续页面使用，销毁时不再删除
            deleteOnDestroy = false;
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Discarding pops the screen with deleteOnDestroy unchanged, so the file is removed on
     * teardown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscardDraftEvent event)
    {
        if (event != null)
        {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Only the first result is inspected; if it was granted, both permission checks run again,
     * record audio first.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            PermissionsUtils.checkRecordAudioPermission(getActivity());
            PermissionsUtils.checkWriteStoragePermission(getActivity());
        }
    }

    /**
     * True only between a successful tap to start and the stop; state 2 counts as not recording.
     */
    public boolean isRecording()
    {
        return recordState == 1;
    }

    /**
     * Expects the caller to have set recordState to 1 already, because timeUpdater ignores ticks
     * in any other state.
     */
    private void startRecording()
    {
        isPlaying = false;
        // The tick timer starts before any check, so each failure path below must cancel it and
        // reset the state to 0; the first tick fires at once (delay 0), then every 100 ms.
        timer = new Timer();
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // Runs on the Timer's own thread, so it only posts to handler and skips the tick
                // when either reference is missing.
                if (handler == null || timeUpdater == null)
                {
                    return;
                }
                handler.post(timeUpdater);
            }
        };
        timer.schedule(timerTask, 0, 100);
        // Removes a non-empty file left at filePath by an earlier take before the path is
        // reassigned.
        File storageFile = new File(filePath);
        if (storageFile.exists() && storageFile.length() > 0)
        {
            storageFile.delete();
        }
        // From here filePath is the directory until the result listener swaps in the file.
        filePath = RichTextPaths.getVoiceRecordDir();
        File file = new File(filePath);
        if (!file.exists())
        {
            if (!file.mkdirs())
            {
                ToastUtil.getInstance().toast("创建文件失败");
                timer.cancel();
                recordedMillis = 0;
                recordState = 0;
                return;
            }
        }
        // RecordManager writes into this directory; the file it produces arrives through the
        // listener set in onViewCreated.
        RecordManager.getInstance().changeRecordDir(filePath);
        try
        {
            // A failed start undoes the timer, counter and state, so the next tap starts again
            // from state 0.
            RecordManager.getInstance().start();
        }
        catch (Exception ex)
        {
            timer.cancel();
            recordedMillis = 0;
            recordState = 0;
            ex.printStackTrace();
            Toast.makeText(getActivity(), "录音出现异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause()
    {
        // Leaving the screen stops any preview and resets its button; an active recording is not
        // stopped here.
        super.onPause();
        A13AudioPlayManager.getInstance(audioHandler).pause();
        isPlaying = false;
        mTryPlayImg.setImageResource(R.drawable.voice_try_play);
        mTryPlayText.setText("试听");
        if (tagAnimation != null)
        {
            tagAnimation.cancel();
            tagAnimation = null;
        }
    }

    /**
     * Callers change the UI first; this sets state 2, then stops the timer and the recorder,
     * showing a toast if either throws.
     */
    private void stopRecording()
    {
        recordState = 2;
        try
        {
            timer.cancel();
            RecordManager.getInstance().stop();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Toast.makeText(getActivity(), "录音出现异常", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.record_voice, R.id.re_record, R.id.try_play, R.id.publish, R.id.ic_back})
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.ic_back:
                // 录音中不响应返回
                if (recordState != 1)
                {
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                }
                break;
            case R.id.publish:
                // Publishing needs a finished take; filePath is checked again because it may still
                // be the directory, or an empty file if the recorder delivered nothing.
                if (recordState == 2)
                {
                    File file = new File(filePath);
                    if(!file.exists() || file.isDirectory() || file.length() <= 0)
                    {
                        ToastUtil.getInstance().toast("录制失败");
                        return;
                    }
                    A13LogManager.getInstance().logPageClick(
                        0,
                        "http://app.example/topic/add/voice/record",
                        "http://app.example/topic/add/voice/edit",
                        "topic_add_voice_record",
                        "topic_add_voice_edit",
                        "COMMUNITY",
                        "COMMUNITY",
                        null,
                        A13LogManager.TOPIC_SESSION_ID,
                        0);
                    // recordedMillis is passed as the length and is one tick ahead of the clock,
                    // so stopping at "07:30" hands over 7400.
                    A13FragmentManager.getInstance().startActivity(getActivity(),
                        new AddVoiceFragment(filePath, recordedMillis));
                }
                break;
            case R.id.re_record:
                // 重录提示
                if (confirmDialog == null)
                {
                    confirmDialog = new ConfirmDialog(getActivity(), "确认重录吗？", new ConfirmDialog.ConfirmListener()
                    {
                        @Override
                        public void ok()
                        {
                            // Stops preview, deletes the take and restores the state-0 UI, so the
                            // next record tap starts a fresh file.
                            A13AudioPlayManager.getInstance(audioHandler).pause();
                            File storageFile = new File(filePath);
                            if (storageFile.exists() && storageFile.length() > 0)
                            {
                                storageFile.delete();
                            }
                            recordedMillis = 0;
                            recordState = 0;
                            mRecordImg.setImageResource(R.drawable.record_voice);
                            mReRecord.setVisibility(View.GONE);
                            mTryPlay.setVisibility(View.GONE);
                            mTime.setText("00:00");
                            mRecordStatusText.setText("点击开始录制");
                            mRecordStatusText.setVisibility(View.VISIBLE);
                            mPublish.setBackgroundResource(R.drawable.bt_bg_radius_50_5);
                            if (tagAnimation != null)
                            {
                                tagAnimation.cancel();
                                tagAnimation = null;
                            }
                        }

                        @Override
                        public void cancel()
                        {
                        }

                    }, "确定", "#F9627D");
                }
                confirmDialog.show();
                break;
            case R.id.record_voice:
                // The && short-circuits, so record audio is only checked once storage is granted.
                boolean granted = PermissionsUtils.checkWriteStoragePermission(getActivity()) && PermissionsUtils.checkRecordAudioPermission(getActivity());
                if (!granted)
                {
                    // The first refusal stays silent; from the second refused tap on, a toast
                    // points to the system settings.
                    if (permissionDenyCount >= 1)
                    {
                        ToastUtil.getInstance().toast("没获取到sd卡和录音权限，请前往手机设置开启权限~");
                    }
                    permissionDenyCount++;
                    return;
                }
                // State 0 starts a take and state 1 stops it; in state 2 the tap does nothing
                // until re-record resets the state.
                if (recordState == 0)
                {
                    recordState = 1;
                    mRecordImg.setImageResource(R.drawable.record_pause);
                    mTryPlay.setVisibility(View.GONE);
                    mReRecord.setVisibility(View.GONE);
                    mRecordStatusText.setText("点击停止");
                    mRecordStatusText.setVisibility(View.VISIBLE);
                    mPublish.setBackgroundResource(R.drawable.bt_bg_radius_50_5);
                    if (tagAnimation == null)
                    {
                        tagAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.record_voice_tag_rotate_anim);
                        if (tagAnimation != null)
                        {
                            LinearInterpolator interpolator = new LinearInterpolator();
                            tagAnimation.setInterpolator(interpolator);
                            mVoiceTag.startAnimation(tagAnimation);
                        }
                    }
                    startRecording();
                }
                else if (recordState == 1)
                {
                    // 5100 is the counter value just after the clock shows "05:00", so a stop is
                    // accepted from the moment five seconds are displayed.
                    if(recordedMillis < 5100)
                    {
                        ToastUtil.getInstance().toast("录制时间最短5s");
                        return;
                    }
                    // Same transition as the 60 s limit in timeUpdater: show preview and
                    // re-record, show the disabled record image, stop the animation, then stop the
                    // recorder.
                    recordState = 2;
                    mTryPlay.setVisibility(View.VISIBLE);
                    mReRecord.setVisibility(View.VISIBLE);
                    mTryPlayImg.setImageResource(R.drawable.voice_try_play);
                    mTryPlayText.setText("试听");
                    mRecordStatusText.setVisibility(View.GONE);
                    mRecordImg.setImageResource(R.drawable.record_voice_unable);
                    if (tagAnimation != null)
                    {
                        tagAnimation.cancel();
                        tagAnimation = null;
                    }
                    mPublish.setBackgroundResource(R.drawable.theme_325_50);
                    mVoiceTag.setImageResource(R.drawable.add_voice_tag_2);
                    stopRecording();
                }
                break;
            case R.id.try_play:
                // Toggles preview: the play branch plays filePath, and message 0 on audioHandler
                // later resets the button in the same way as this pause branch.
                if (isPlaying)
                {
                    isPlaying = false;
                    mTryPlayImg.setImageResource(R.drawable.voice_try_play);
                    mTryPlayText.setText("试听");
                    A13AudioPlayManager.getInstance(audioHandler).pause();
                    if (tagAnimation != null)
                    {
                        tagAnimation.cancel();
                        tagAnimation = null;
                    }
                }
                else
                {
                    mTryPlayImg.setImageResource(R.drawable.try_play_pause);
                    mTryPlayText.setText("暂停");
                    isPlaying = true;
                    A13AudioPlayManager.getInstance(audioHandler).playUrl(filePath);
                    {
                        if (tagAnimation == null)
                        {
                            tagAnimation = AnimationUtils.loadAnimation(getActivity(),
                                R.anim.record_voice_tag_rotate_anim);
                            if (tagAnimation != null)
                            {
                                LinearInterpolator interpolator = new LinearInterpolator();
                                tagAnimation.setInterpolator(interpolator);
                                mVoiceTag.startAnimation(tagAnimation);
                            }
                        }
                    }
                }
                break;
        }

    }

    @Override
    public void onDestroyView()
    {
        // Teardown order: detach the result listener so filePath stops changing, stop the
        // recorder, drop queued ticks, cancel the timer and dialog, then delete the take unless it
        // was handed on.
        super.onDestroyView();
        RecordManager.getInstance().setRecordResultListener((com.zlw.main.recorderlib.recorder.listener.RecordResultListener) null);
        RecordManager.getInstance().stop();
        if (handler != null && timeUpdater != null)
        {
            handler.removeCallbacks(timeUpdater);
        }
        // Either may be null if no take or re-record happened; any exception here is ignored.
        try
        {
            timer.cancel();
            confirmDialog.dismiss();
        }
        catch (Exception ex)
        {
        }
        // Deletes a non-empty file at filePath unless a DraftChangeEvent cleared deleteOnDestroy.
        File file = new File(filePath);
        if (file.exists() && file.length() > 0 && deleteOnDestroy)
        {
            file.delete();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives playback messages through a WeakReference, so a queued message does not keep the
     * fragment reachable; only message 0 is handled.
     */
    static class WeakHandler extends Handler
    {
        WeakReference<RecordVoiceFragment> fragmentRef;

        WeakHandler(RecordVoiceFragment fragment)
        {
            fragmentRef = new WeakReference<RecordVoiceFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg == null)
                return;
            switch (msg.what)
            {
                // 消息 0：重置试听按钮和动画
                case 0:
                    // Exceptions from touching the fragment's views are swallowed so that a late
                    // message cannot crash.
                    try
                    {
                        if (fragmentRef != null)
                        {
                            if (fragmentRef.get() != null)
                            {
                                fragmentRef.get().isPlaying = false;
                                fragmentRef.get().mTryPlayImg.setImageResource(R.drawable.voice_try_play);
                                fragmentRef.get().mTryPlayText.setText("试听");
                                if (fragmentRef.get().tagAnimation != null)
                                {
                                    fragmentRef.get().tagAnimation.cancel();
                                    fragmentRef.get().tagAnimation = null;
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                    break;
            }
        }
    }
}
