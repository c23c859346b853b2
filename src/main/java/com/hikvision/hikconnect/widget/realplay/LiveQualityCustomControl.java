/*
 * Keeps one editable compression per stream, copied from the channel's current compression, and
 * rebuilds the four option groups from the selected stream after every change. A child click edits
 * selectedStream or the shown compression; refreshOptions then clears and refills groupInfos and
 * refreshes the adapter. Outside split mode, with sub-stream support, it also sets the confirm
 * button's state. The confirm button only opens a prompt, whose positive button reports the shown
 * compression and whether the stream type changed. The constructor must set the button, list and
 * adapter before its first refreshOptions call, which uses all three.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.entity.channel.ChannelAbility;
import com.mcu.iVMS.entity.channel.ChannelCompress;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.control.liveview.quality.QualityGroupInfo;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;
import com.videogo.util.WINDOW_MODE;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.LiveViewInfo;
import unnamed.QualityAdapter;
import unnamed.QualityItem;

/**
 * Custom quality choice of a local channel in the live view: stream type, resolution, frame rate
 * and bitrate in an expandable list, confirmed through a dialog. It works like QualityCustomControl
 * for the local player's channel; several windows on screen count as split mode, where both
 * stream types are offered.
 */
public class LiveQualityCustomControl implements View.OnClickListener {

    /** Told the chosen compression when the user confirms. */
    public interface OnCustomQualityListener {
        /**
         * @param typeChange whether the chosen stream type differs from the channel's
         * @param channelCompress the chosen stream and its resolution, frame rate and bitrate
         */
        void onCustomQualityChanged(boolean typeChange, ShowChannelCompress channelCompress);
    }

    private final Context context;
    private final LocalChannel localChannel;
    private final LiveViewFrameLayout liveViewFrame;
    private final OnCustomQualityListener listener;
    private final TextView confirmButton;
    private final ExpandableListView customListView;
    /**
     * Cleared and refilled in place by refreshOptions, never replaced, before notifyDataSetChanged
     * is called on the adapter that was built with it.
     */
    private final List<QualityGroupInfo> groupInfos = new ArrayList<QualityGroupInfo>();
    /** [0] the main stream, [1] the sub stream (null without sub-stream support). */
    private final ShowChannelCompress[] channelCompresses = new ShowChannelCompress[2];
    private final QualityAdapter adapter;
    private final AlertDialogBuilder dialog;
    /**
     * 0 for the main stream, 1 for the sub stream; shownCompress reads the main compression for
     * any value other than 1.
     */
    private int selectedStream;

    /** player is the local channel's player (its channel data is a LocalChannel). */
    public LiveQualityCustomControl(Context context, LiveViewInfo player, LiveViewFrameLayout liveViewFrame,
                                    View container, OnCustomQualityListener listener) {
        this.context = context;
        // The cast throws ClassCastException when the player's channel data is not a LocalChannel.
        this.localChannel = (LocalChannel) player.getChannelData();
        this.liveViewFrame = liveViewFrame;
        this.listener = listener;
        confirmButton = (TextView) container.findViewById(R.id.custom_quality_confirm_btn);
        confirmButton.setOnClickListener(this);
        customListView = (ExpandableListView) container.findViewById(R.id.quality_custom_expandablelistview);
        adapter = new QualityAdapter(context, groupInfos);
        customListView.setAdapter(adapter);
        // At most one group is open.
        customListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group each time one expands.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        customListView.collapseGroup(i);
                    }
                }
            }
        });
        // Outside split mode, on the main stream only the stream-type group (0) opens.
        customListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the group does not open. Example: a
                // channel with sub-stream support, in one window, showing the main stream:
                // resolution, frame rate and bitrate stay shut, and only the stream group opens to
                // switch to the sub stream. The test compares group 0's shown value with the
                // main-stream text.
                return localChannel.channelAbility.supportSubStream && !isSplitMode() && groupPosition != 0
                        && LiveQualityCustomControl.this.context.getString(R.string.kMainStream).equals(groupInfos.get(0).value);
            }
        });
        customListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                QualityGroupInfo group = groupInfos.get(groupPosition);
                // The item's index is the option's own index (0 or 1 for the stream, else a
                // Resolution, FrameRate or Bitrate index), not its list position. In one window
                // the stream list may hold only the sub stream, at position 0 with index 1.
                int index = group.items.get(childPosition).index;
                switch (group.type) {
                    case STREAM:
                        // Switching the stream only changes which compression is shown; each
                        // stream keeps its own edits.
                        selectedStream = index;
                        break;
                    case RESOLUTION:
                        // The frame rate and bitrate indices are kept. If they are not among the
                        // new resolution's options, the frame rate shows empty and the bitrate
                        // shows its stored name.
                        shownCompress().setResolutionIndex(index);
                        break;
                    case FRAMERATE:
                        shownCompress().setFrameRateIndex(index);
                        break;
                    case BITRATE:
                        shownCompress().setBitrateIndex(index);
                        break;
                    default:
                        return false;
                }
                // The rebuild also collapses all groups, closing the one just used.
                refreshOptions(shownCompress());
                return false;
            }
        });

        ChannelCompress compress = localChannel.channelCompress;
        // Slot 0 holds stream 0 (main) and slot 1 holds stream 1 (sub); the number is the stream
        // type passed to getResolution and the other getters.
        channelCompresses[0] = toShowCompress(compress, 0);
        if (localChannel.channelAbility.supportSubStream) {
            channelCompresses[1] = toShowCompress(compress, 1);
        }
        // 255 means no stream type has been set, so the default stream is used instead; for
        // example, 255 with a default of 1 starts on the sub stream.
        selectedStream = localChannel.streamType == 255 ? localChannel.defaultStreamType : localChannel.streamType;
        refreshOptions(shownCompress());

        AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(context);
        builder.title = context.getResources().getString(R.string.kPrompt);
        builder.setMessage(R.string.kCustomizeQuality);
        // Reports whether the stream type changed (255: none yet, the default stream counts).
        builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.cancel();
                // Read from the channel again at confirm time. Example: a channel on the main
                // stream (0) with the sub stream picked (selectedStream 1) reports typeChange
                // true.
                int streamType = localChannel.streamType == 255 ? localChannel.defaultStreamType : localChannel.streamType;
                if (LiveQualityCustomControl.this.listener != null) {
                    // Passes the shown compression object itself, the same one the edits were made
                    // in.
                    LiveQualityCustomControl.this.listener.onCustomQualityChanged(selectedStream != streamType, shownCompress());
                }
            }
        });
        // With no listener, cancel only closes the prompt.
        builder.setNegativeButton(R.string.kCancel, null);
        dialog = builder.create();
    }

    private static ShowChannelCompress toShowCompress(ChannelCompress compress, int streamType) {
        ShowChannelCompress show = new ShowChannelCompress();
        show.setStreamType(streamType);
        // Where the stream has no resolution, frame rate or bitrate, that field is left as a new
        // ShowChannelCompress has it.
        if (compress.getResolution(streamType) != null) {
            show.setResolutionIndex(compress.getResolution(streamType).getIndex());
        }
        if (compress.getFrameRate(streamType) != null) {
            show.setFrameRateIndex(compress.getFrameRate(streamType).getIndex());
        }
        if (compress.getBitrate(streamType) != null) {
            show.setBitrateIndex(compress.getBitrate(streamType).getIndex());
            show.setBitrateName(compress.getBitrate(streamType).getName());
        }
        return show;
    }

    /** The compression of the stream shown: the sub stream when it is selected, else the main. */
    private ShowChannelCompress shownCompress() {
        return selectedStream == 1 ? channelCompresses[1] : channelCompresses[0];
    }

    /** More than one window on screen. */
    private boolean isSplitMode() {
        // Any mode other than MODE_ONE counts as split.
        return liveViewFrame.getWindowMode() != WINDOW_MODE.MODE_ONE;
    }

    /** Rebuilds the four groups (stream, resolution, frame rate, bitrate) from the shown compression. */
    private void refreshOptions(ShowChannelCompress channelCompress) {
        ChannelAbility ability = localChannel.channelAbility;
        // Outside split mode the confirm button works only on the sub stream.
        if (ability.supportSubStream && !isSplitMode()) {
            boolean sub = channelCompress.getStreamType() == 1;
            adapter.subStreamSelected = sub;
            confirmButton.setEnabled(sub);
            if (sub) {
                confirmButton.setTextColor(context.getResources().getColor(R.color.start_liveview_button_selector));
            } else {
                confirmButton.setTextColor(Color.GRAY);
            }
        }
        int streamType = channelCompress.getStreamType();
        groupInfos.clear();

        // Stream type: both in split mode, else the sub stream when supported.
        List<QualityItem> items = new ArrayList<QualityItem>();
        String mainStr = context.getString(R.string.kMainStream);
        QualityItem main = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.STREAM, 0, mainStr);
        String streamValue = mainStr;
        if (ability.supportSubStream) {
            String subStr = context.getString(R.string.kSubStream);
            QualityItem sub = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.STREAM, 1, subStr);
            // Example: with sub-stream support in one window, showing the main stream, the list
            // holds only the sub item and the group's value reads main; in split mode both items
            // are listed.
            if (streamType == 1) {
                sub.selected = true;
                streamValue = subStr;
            } else {
                main.selected = true;
            }
            if (isSplitMode()) {
                items.add(main);
            }
            items.add(sub);
        } else {
            // Without sub-stream support only the main item is listed and marked selected,
            // whatever the stream type is.
            main.selected = true;
            items.add(main);
        }
        groupInfos.add(new QualityGroupInfo(context.getString(R.string.kStreamType), streamValue,
                QualityGroupInfo.QualityGroupTypeEnum.STREAM, items));

        // Resolution, matched by index among the stream's resolutions.
        items = new ArrayList<QualityItem>();
        Resolution resolution = null;
        String resolutionStr = "";
        // Options are matched by index, not position. If no resolution matches, resolution stays
        // null, the value is empty, and the frame rate and bitrate groups get no items.
        for (Resolution one : streamType == 1 ? ability.getSubResolutions() : ability.getMainResolutions()) {
            QualityItem item = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION, one.getIndex(), one.getName());
            item.selected = one.getIndex() == channelCompress.getResolutionIndex();
            if (item.selected) {
                resolutionStr = one.getName();
                resolution = one;
            }
            items.add(item);
        }
        groupInfos.add(new QualityGroupInfo(context.getString(R.string.kResolution), resolutionStr,
                QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION, items));

        // Frame rate and bitrate come from the chosen resolution.
        items = new ArrayList<QualityItem>();
        String frameRateStr = "";
        // Only the matched resolution's frame rates are offered.
        if (resolution != null && resolution.getFrameRates() != null) {
            for (FrameRate one : resolution.getFrameRates()) {
                QualityItem item = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE, one.getIndex(), one.getName());
                item.selected = one.getIndex() == channelCompress.getFrameRateIndex();
                if (item.selected) {
                    frameRateStr = item.name;
                }
                items.add(item);
            }
        }
        groupInfos.add(new QualityGroupInfo(context.getString(R.string.kFrameRate), frameRateStr,
                QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE, items));

        items = new ArrayList<QualityItem>();
        String bitrateStr = "";
        if (resolution != null) {
            if (resolution.getBitrates() != null) {
                for (Bitrate one : resolution.getBitrates()) {
                    QualityItem item = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.BITRATE, one.getIndex(), one.getName());
                    item.selected = one.getIndex() == channelCompress.getBitrateIndex();
                    if (item.selected) {
                        bitrateStr = item.name;
                    }
                    items.add(item);
                }
            }
            // A bitrate not among the resolution's shows as the device reported it.
            if ("".equals(bitrateStr)) {
                bitrateStr = channelCompress.getBitrateName();
            }
        }
        groupInfos.add(new QualityGroupInfo(context.getString(R.string.kBitrate), bitrateStr,
                QualityGroupInfo.QualityGroupTypeEnum.BITRATE, items));
        adapter.notifyDataSetChanged();
        // Collapsing after the rebuild leaves no group open whose children have just changed.
        for (int i = 0; i < groupInfos.size(); i++) {
            customListView.collapseGroup(i);
        }
    }

    @Override
    public void onClick(View v) {
        // The button only opens the prompt; the choice is reported from the prompt's positive
        // button.
        dialog.show();
    }
}
