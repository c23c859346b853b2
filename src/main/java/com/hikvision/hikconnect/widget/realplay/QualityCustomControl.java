/*
 * Lets the user choose a stream type, resolution, frame rate and bitrate for a live-view channel
 * in an expandable list, then confirm the choice through a prompt dialog. The constructor binds
 * the views and copies the channel's reported main and sub stream settings into a two-slot working
 * array. It then calls refreshOptions, which rebuilds four groups (stream, resolution, frame rate,
 * bitrate) from the channel ability and the slot being shown. Each child click updates that slot
 * and rebuilds the groups again. The confirm button opens the dialog, and its positive button
 * passes the shown slot and a changed flag to the listener.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.ChannelAbility;
import com.mcu.iVMS.entity.channel.ChannelCompress;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.control.liveview.quality.QualityGroupInfo;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.LivePlayPresenter;
import unnamed.QualityAdapter;
import unnamed.QualityItem;

/**
 * 自定义画质选择控件
 */
public class QualityCustomControl implements View.OnClickListener {

    /**
     * Used for string lookups, colors and building the dialog.
     */
    private Context context;

    @Bind(R.id.custom_quality_confirm_btn)
    TextView mConfirmBotton;
    @Bind(R.id.quality_custom_expandablelistview)
    ExpandableListView mCustomListView;

    /**
     * The adapter is built with this list, and refreshOptions clears and refills it in place
     * instead of replacing it. The groups are always added in the order stream, resolution, frame
     * rate, bitrate, so a group's position identifies its type in the click handlers.
     */
    private List<QualityGroupInfo> groupInfos = new ArrayList<QualityGroupInfo>();

    /**
     * Working settings per stream: slot 0 is the main stream and slot 1 the sub stream. Slot 1
     * stays null when the channel has no sub stream support. Edits stay in a slot when the user
     * switches streams.
     */
    private ShowChannelCompress[] channelCompresses = new ShowChannelCompress[2];

    /**
     * Stream whose slot is shown and edited. Only the value 1 picks slot 1; any other value picks
     * slot 0.
     */
    private int selectedStream;
    private QualityAdapter adapter;
    private LocalDevice localDevice;
    private LocalChannel localChannel;
    private LivePlayPresenter playParams;

    /**
     * Built once at the end of the constructor and shown on every click of the confirm button.
     */
    private AlertDialogBuilder dialog;

    /**
     * 画质选择确认选项监听
     */
    public interface QualityConfirmListener {
        /**
         * 确定
         * @param changed 是否有修改
         * @param channelCompress  本地流信息
         */
        void onConfirm(boolean changed, ShowChannelCompress channelCompress);
    }

    /**
     * May be null; the positive button checks it before calling.
     */
    private QualityConfirmListener confirmListener;

    public QualityCustomControl(final Context context, LivePlayPresenter params, final View container,
                                QualityConfirmListener listener) {
        // Fills the @Bind fields from the container. This must come first because the adapter, the
        // listeners and refreshOptions all use mCustomListView and mConfirmBotton.
        ButterKnife.bind(this, container);
        this.context = context;
        this.playParams = params;
        this.confirmListener = listener;
        this.localDevice = params.device;
        this.localChannel = params.channel;
        adapter = new QualityAdapter(context, groupInfos);
        mCustomListView.setAdapter(adapter);
        mCustomListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing every other group keeps at most one group open at a time.
                int groupCount = adapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i)
                        mCustomListView.collapseGroup(i);
                }
            }
        });
        mCustomListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the group does not expand. Groups are
                // blocked only on a sub-stream-capable channel outside split mode, while group 0
                // shows the main-stream label. For example, with the main stream shown, a tap on
                // group 1 (resolution) returns true and nothing opens.
                if (localChannel != null) {
                    if ((localChannel.channelAbility.supportSubStream)
                            && !playParams.isSplitMode()) {

                        QualityGroupInfo qualityGroupInfo = groupInfos.get(0);
                        // 当前为主码流时，只能展开码流类型分组
                        if (context.getString(R.string.kMainStream).equals(qualityGroupInfo.value) && (groupPosition != 0)) {
                            return true;
                        }

                    }
                }
                return false;
            }
        });
        mCustomListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The type comes from the group, and each new value is the item's own index, not
                // childPosition.
                QualityGroupInfo quality = groupInfos.get(groupPosition);
                switch (quality.type) {
                    case STREAM:
                        // 流类型改变
                        selectedStream = quality.items.get(childPosition).index;
                        refreshOptions(1 == selectedStream ?
                                channelCompresses[1] : channelCompresses[0]);

                        break;
                    case RESOLUTION:
                        // 分辨率改变
                        int resolutionIndex = groupInfos.get(groupPosition).items.get(childPosition).index;
                        if (1 == selectedStream){
                            channelCompresses[1].setResolutionIndex(resolutionIndex);
                            refreshOptions(channelCompresses[1]);
                        }
                        else{
                            channelCompresses[0].setResolutionIndex(resolutionIndex);
                            refreshOptions(channelCompresses[0]);
                        }

                        break;
                    case FRAMERATE:
                        // 帧率改变
                        int frameRateIndex = quality.items.get(childPosition).index;
                        if (1 == selectedStream){
                            channelCompresses[1].setFrameRateIndex(frameRateIndex);
                            refreshOptions(channelCompresses[1]);
                        }
                        else{
                            channelCompresses[0].setFrameRateIndex(frameRateIndex);
                            refreshOptions(channelCompresses[0]);
                        }
                        break;
                    case BITRATE:
                        // 码率改变
                        int bitrateIndex = quality.items.get(childPosition).index;
                        if (1 == selectedStream){
                            channelCompresses[1].setBitrateIndex(bitrateIndex);
                            refreshOptions(channelCompresses[1]);
                        }
                        else{
                            channelCompresses[0].setBitrateIndex(bitrateIndex);
                            refreshOptions(channelCompresses[0]);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the list's default child-click handling in place.
                return false;
            }
        });


        // 初始化本地流配置
        ChannelCompress channelCompress = localChannel.channelCompress;
        // 主流
        ShowChannelCompress mainCompress = new ShowChannelCompress();
        mainCompress.setStreamType(0);
        // 主流的分辨率、帧率、码率
        if (channelCompress.getResolution(0) != null) {
            mainCompress.setResolutionIndex(channelCompress.getResolution(0).getIndex());
        }
        if (channelCompress.getFrameRate(0) != null) {
            mainCompress.setFrameRateIndex(channelCompress.getFrameRate(0).getIndex());
        }
        if (channelCompress.getBitrate(0) != null) {
            mainCompress.setBitrateIndex(channelCompress.getBitrate(0).getIndex());
            // The bitrate name is kept as well, so refreshOptions can still show the reported
            // bitrate when its index is not in the resolution's bitrate list.
            mainCompress.setBitrateName(channelCompress.getBitrate(0).getName());
        }
        channelCompresses[0] = mainCompress;

        // Slot 1 is filled only when the ability reports sub stream support.
        if (localChannel.channelAbility.supportSubStream) {
            // 子流
            ShowChannelCompress subCompress = new ShowChannelCompress();
            subCompress.setStreamType(1);
            // 子流的分辨率、帧率、码率
            if (channelCompress.getResolution(1) != null) {
                subCompress.setResolutionIndex(channelCompress.getResolution(1).getIndex());
            }
            if (channelCompress.getFrameRate(1) != null) {
                subCompress.setFrameRateIndex(channelCompress.getFrameRate(1).getIndex());
            }
            if (channelCompress.getBitrate(1) != null) {
                subCompress.setBitrateIndex(channelCompress.getBitrate(1).getIndex());
                subCompress.setBitrateName(channelCompress.getBitrate(1).getName());
            }
            channelCompresses[1] = subCompress;
        }

        // The channel's stream type can be 255 (see the confirm handler). The default stream type
        // is shown then. Any other value than 1 shows the main stream here.
        selectedStream = localChannel.streamType;
        if (255 == selectedStream) {
            selectedStream = localChannel.defaultStreamType;
        }
        // Example: streamType 255 with defaultStreamType 1 sets selectedStream to 1, so slot 1 is
        // shown first.
        refreshOptions(1 == selectedStream ? channelCompresses[1] : channelCompresses[0]);


        //  创建程序内弹出框
        AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(this.context);
        builder.title = this.context.getResources().getString(R.string.kPrompt);
        builder.setMessage(R.string.kCustomizeQuality);
        builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 获取当前使用的码流类型
                QualityCustomControl.this.dialog.cancel();
                int streamType = localChannel.streamType;
                if (255 == streamType) {
                    streamType = localChannel.defaultStreamType;
                }
                // 获取当前界面显示的码流配置
                ShowChannelCompress channelCompress = 1 == selectedStream
                        ? channelCompresses[1]
                        : channelCompresses[0];
                boolean modify = false;
                // Only a change of stream type sets modify. A new resolution, frame rate or
                // bitrate on the same stream still reports false, although the slot passed to the
                // listener carries it. Example: streamType 255, defaultStreamType 0, sub stream
                // shown: 1 != 0, so modify is true and slot 1 is passed.
                if (selectedStream != streamType) {
                    // 当前显示的流类型和设备查询的不一致
                    modify = true;
                }

                if (confirmListener != null) {
                    confirmListener.onConfirm(modify, channelCompress);
                }
            }
        });
        builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.kCancel, null);
        // The dialog is created here once and reused each time the button is clicked.
        dialog = builder.create();

    }

    /**
     * 更新配置选项
     *
     * @param channelCompress 选中的配置
     */
    private void refreshOptions(ShowChannelCompress channelCompress) {
        // Button state is managed only for a sub-stream-capable channel outside split mode. There
        // the confirm button is enabled only while the sub stream is shown; for the main stream it
        // is disabled and gray. The same flag is also set on the adapter. In other cases the
        // button is left as it is.
        if (localChannel != null) {
            if ((localChannel.channelAbility.supportSubStream)
                    && !playParams.isSplitMode()) {
                if (1 == channelCompress.getStreamType()) {
                    /// 当前为子码流
                    adapter.subStreamSelected = true;
                    mConfirmBotton.setEnabled(true);
                    mConfirmBotton.setTextColor(context.getResources().getColor(R.color.start_liveview_button_selector));
                } else {
                    /// 当前为主码流
                    adapter.subStreamSelected = false;
                    mConfirmBotton.setEnabled(false);
                    mConfirmBotton.setTextColor(Color.GRAY);

                }
            }

        }

        int streamType = channelCompress.getStreamType();
        int resolutionIndex = channelCompress.getResolutionIndex();
        int frameRateIndex = channelCompress.getFrameRateIndex();
        int bitrateIndex = channelCompress.getBitrateIndex();
        String bitrateStr = channelCompress.getBitrateName();

        groupInfos.clear();
        List<QualityItem> childItem = new ArrayList<QualityItem>();
        ChannelAbility ability = localChannel.channelAbility;
        if (ability == null)
            return;

        // 设置流类型
        String streamTypeStr = context.getString(R.string.kStreamType);
        String mainStreamStr = context.getString(R.string.kMainStream);
        // This is the value the stream group shows. It becomes the sub-stream label only when the
        // ability supports a sub stream and streamType is 1; otherwise it stays the main label.
        String streamValueStr = mainStreamStr;
        {
            QualityItem item = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.STREAM, 0, mainStreamStr);
            QualityItem item2 = null;
            if (ability.supportSubStream) {
                streamValueStr = context.getString(R.string.kSubStream);
                item2 = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.STREAM, 1, streamValueStr);
                if (1 == streamType) {
                    item2.selected = true;
                } else {
                    item.selected = true;
                    streamValueStr = mainStreamStr;
                }
            } else {
                item.selected = true;
            }

            // 分屏模式下列出设备支持的全部码流类型，否则只列出一种
            if (playParams.isSplitMode()) {
                if (ability.supportSubStream) {
                    childItem.add(item);
                    childItem.add(item2);
                } else {
                    childItem.add(item);
                }
            } else {
                if (ability.supportSubStream) {
                    childItem.add(item2);
                } else {
                    childItem.add(item);
                }
            }
        }

        QualityGroupInfo qualityGroupInfo1 = new QualityGroupInfo(streamTypeStr, streamValueStr
                , QualityGroupInfo.QualityGroupTypeEnum.STREAM, childItem);
        groupInfos.add(qualityGroupInfo1);
        // Each group gets a new list, because the previous list now belongs to the group just
        // added.
        childItem = new ArrayList<QualityItem>();
        // 分辨率
        Resolution resolution = null;
        String resolutionTypeStr = context.getString(R.string.kResolution);
        String resolutionStr = "";
        // The resolution list depends on the stream type. The item whose index equals the slot's
        // resolutionIndex is selected and kept in resolution, and the frame-rate and bitrate
        // groups are built from it. If no item matches, resolution stays null, the value is empty
        // and both later groups end up with no items.
        if (1 == streamType) {
            // 子码流取子码流的分辨率集合
            Resolution[] resolutions = ability.getSubResolutions();
            for (Resolution one : resolutions) {
                QualityItem item = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION, one.getIndex(), one.getName());
                if (one.getIndex() == resolutionIndex) {
                    item.selected = true;
                    resolutionStr = one.getName();
                    resolution = one;
                } else {
                    item.selected = false;
                }
                childItem.add(item);
            }
        } else {
            // 主码流取主码流的分辨率集合
            Resolution[] resolutions = ability.getMainResolutions();
            for (Resolution one : resolutions) {
                QualityItem item = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION, one.getIndex(), one.getName());
                if (one.getIndex() == resolutionIndex) {
                    item.selected = true;
                    resolutionStr = one.getName();
                    resolution = one;
                } else {
                    item.selected = false;
                }
                childItem.add(item);
            }
        }
        QualityGroupInfo qualityGroupInfo2 = new QualityGroupInfo(resolutionTypeStr, resolutionStr,
                QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION, childItem);
        groupInfos.add(qualityGroupInfo2);
        childItem = new ArrayList<QualityItem>();

        // 帧率
        String frameRateTypeStr = context.getString(R.string.kFrameRate);
        String frameRateStr = "";
        // Frame rates come only from the matched resolution. A null array gives an empty group
        // with an empty value.
        if (resolution != null) {
            FrameRate[] frameRates = resolution.getFrameRates();
            if (frameRates != null) {
                for (FrameRate one : frameRates) {
                    QualityItem item = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE, one.getIndex(), one.getName());
                    if (one.getIndex() == frameRateIndex) {
                        item.selected = true;
                        frameRateStr = item.name;
                    } else {
                        item.selected = false;
                    }
                    childItem.add(item);
                }
            }
        }
        QualityGroupInfo qualityGroupInfo3 = new QualityGroupInfo(frameRateTypeStr, frameRateStr,
                QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE, childItem);
        groupInfos.add(qualityGroupInfo3);
        childItem = new ArrayList<QualityItem>();

        // 码率
        String bitrateTypeStr = context.getString(R.string.kBitrate);
        String bitrateStrTmp = "";
        if (resolution != null) {
            Bitrate[] bitrates = resolution.getBitrates();
            if (bitrates != null) {
                for (Bitrate one : bitrates) {
                    QualityItem item = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.BITRATE, one.getIndex(), one.getName());
                    if (one.getIndex() == bitrateIndex) {
                        item.selected = true;
                        bitrateStrTmp = item.name;
                    } else {
                        item.selected = false;
                    }
                    childItem.add(item);
                }
            }
            // 如果分辨率的码率集合中没找到则按照查询到的码率来显示
            if ("".equals(bitrateStrTmp)) {
                bitrateStrTmp = bitrateStr;
            }
        }
        QualityGroupInfo qualityGroupInfo4 = new QualityGroupInfo(bitrateTypeStr, bitrateStrTmp,
                QualityGroupInfo.QualityGroupTypeEnum.BITRATE, childItem);
        groupInfos.add(qualityGroupInfo4);
        // Notified once, after all four groups are in place.
        adapter.notifyDataSetChanged();

        // Every group is collapsed after the rebuild, so the list reappears closed, including the
        // group whose child was just tapped.
        for (int i = 0; i < groupInfos.size(); i++) {
            mCustomListView.collapseGroup(i);
        }
    }

    @OnClick(R.id.custom_quality_confirm_btn)
    @Override
    public void onClick(View v) {
        // Reached through the bound click listener, which is debounced.
        dialog.show();
    }
}
