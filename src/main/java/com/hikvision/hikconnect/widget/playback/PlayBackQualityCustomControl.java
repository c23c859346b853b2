/*
 * Runs the custom quality panel: an expandable list with resolution, frame-rate and bitrate
 * groups, plus a confirm button. The constructor binds the views, installs the list and button
 * listeners, and builds the starting selection from the channel's conversion setting or from the
 * device defaults. Each child tap writes one index into selectedCompress and calls refreshGroups,
 * which rebuilds the groups from the device ability and marks the matching children. Confirm
 * passes selectedCompress to the QualityChangeListener.
 */
package com.hikvision.hikconnect.widget.playback;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.LocalDeviceAbility;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackConvertDeviceCompress;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackQualityGroupInfo;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackShowChannelCompress;
import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertBitrate;
import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertResolution;
import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertStreamPara;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConvertFrameRate;
import unnamed.LocalPlayBackControl;
import unnamed.QualityChildItem;
import unnamed.QualityGroupAdapter;

public class PlayBackQualityCustomControl
{

    /**
     * view must contain both bound ids, because ButterKnife.bind fills mCustomListView and
     * mConfirmBotton, which the following lines use.
     */
    public PlayBackQualityCustomControl(Context context1, LocalPlayBackControl localplaybackcontrol, View view, QualityChangeListener qualitychangelistener)
    {
        groupInfos = new ArrayList<PlaybackQualityGroupInfo>();
        selectedCompress = new PlaybackShowChannelCompress();
        ButterKnife.bind(this, view);
        context = context1;
        listener = qualitychangelistener;
        device = localplaybackcontrol.device;
        channel = localplaybackcontrol.channel;
        // The adapter is given groupInfos, the list that refreshGroups clears and refills before
        // calling notifyDataSetChanged.
        adapter = new QualityGroupAdapter(context1, groupInfos);
        mCustomListView.setAdapter(adapter);
        mCustomListView.setOnGroupExpandListener(new android.widget.ExpandableListView.OnGroupExpandListener() {

            @Override
            public final void onGroupExpand(int i)
            {
                // Keep only one group expanded at a time
                for(int j = 0; j < adapter.getGroupCount(); j++)
                    if(i != j)
                        mCustomListView.collapseGroup(j);

            }
        }
);
        // Group position i indexes groupInfos directly. This matches the list because
        // refreshGroups adds the groups in the order resolution, frame rate, bitrate.
        mCustomListView.setOnChildClickListener(new android.widget.ExpandableListView.OnChildClickListener() {

            @Override
            public final boolean onChildClick(ExpandableListView expandablelistview, View view1, int i, int j, long l)
            {
                PlaybackQualityGroupInfo groupInfo = groupInfos.get(i);
                // Only the tapped category's index changes; the other two keep their values. After
                // a new resolution is picked, a frame-rate or bitrate index missing from that
                // resolution's lists leaves no child selected in that group.
                switch(groupInfo.type)
                {
                case RESOLUTION:
                {
                    int i1 = groupInfos.get(i).children.get(j).index;
                    selectedCompress.setResolutionIndex(i1);
                    refreshGroups();
                    break;
                }
                case FRAMERATE:
                {
                    int k = groupInfo.children.get(j).index;
                    selectedCompress.setFrameRateIndex(k);
                    refreshGroups();
                    break;
                }
                case BITRATE:
                {
                    int l1 = groupInfo.children.get(j).index;
                    selectedCompress.setBitrateIndex(l1);
                    refreshGroups();
                    break;
                }
                default:
                    break;
                }
                // Returning false reports the click to the list view as not handled.
                return false;
            }
        }
);
        // Confirm notifies the listener whether or not the selection differs from the channel's
        // current setting.
        mConfirmBotton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view1)
            {
                if(channel.convertStreamPara != null && channel.convertStreamPara.resolutionIndex == selectedCompress.getResolutionIndex() && channel.convertStreamPara.frameRateIndex == selectedCompress.getFrameRateIndex())
                {
                    int i = channel.convertStreamPara.bitrateIndex;
                    int j = selectedCompress.getBitrateIndex();
                }
                // The listener receives the selectedCompress object itself; with a null listener,
                // confirm does nothing.
                if(listener != null)
                    listener.onCompressChanged(selectedCompress);
            }
        }
);
        PlaybackConvertDeviceCompress playbackconvertdevicecompress = device.convertCompress;
        ConvertStreamPara convertstreampara = channel.convertStreamPara;
        PlaybackShowChannelCompress playbackshowchannelcompress = new PlaybackShowChannelCompress();
        // Without a conversion setting on the channel, the starting choice is the device's default
        // compression, including its bitrate name.
        if(convertstreampara == null)
        {
            playbackshowchannelcompress.setResolutionIndex(playbackconvertdevicecompress.resolution.index);
            playbackshowchannelcompress.setFrameRateIndex(playbackconvertdevicecompress.frameRate.index);
            playbackshowchannelcompress.setBitrateIndex(playbackconvertdevicecompress.bitrate.index);
            playbackshowchannelcompress.setBitrateName(playbackconvertdevicecompress.bitrate.name);
        } else
        {
            playbackshowchannelcompress.setResolutionIndex(convertstreampara.resolutionIndex);
            playbackshowchannelcompress.setFrameRateIndex(convertstreampara.frameRateIndex);
            playbackshowchannelcompress.setBitrateIndex(convertstreampara.bitrateIndex);
            StringBuilder stringbuilder = new StringBuilder();
            int i1;
            // High bit set: custom bitrate value, shown in K; otherwise an index into the bitrate table
            if((convertstreampara.bitrateIndex & 0x80000000) != 0)
                i1 = (convertstreampara.bitrateIndex & 0x7fffffff) / 1024;
            else
            if(convertstreampara.bitrateIndex >= 0 && convertstreampara.bitrateIndex < ConvertStreamPara.bitrateValues.length)
                i1 = ConvertStreamPara.bitrateValues[convertstreampara.bitrateIndex];
            else
                i1 = 0;
            // For example, a bitrateIndex of 0x80000000 | 2048000 gives 2048000 / 1024 = 2000 and
            // the name 2000K. An index past the end of bitrateValues gives 0K.
            playbackshowchannelcompress.setBitrateName(stringbuilder.append(i1).append("K").toString());
        }
        // The starting selection replaces the empty one created earlier, so the first
        // refreshGroups marks the current setting.
        selectedCompress = playbackshowchannelcompress;
        refreshGroups();
    }

    /**
     * Rebuilds the three groups from the device ability and the current selection, then notifies
     * the adapter and collapses every group. Does nothing when selectedCompress is null. When the
     * device has no ability data, it leaves groupInfos empty without notifying the adapter.
     */
    private void refreshGroups()
    {
        int resolutionIndex;
        int frameRateIndex;
        int bitrateIndex;
        String bitrateName;
        if(selectedCompress != null)
        {
            resolutionIndex = selectedCompress.getResolutionIndex();
            frameRateIndex = selectedCompress.getFrameRateIndex();
            bitrateIndex = selectedCompress.getBitrateIndex();
            bitrateName = selectedCompress.getBitrateName();
            groupInfos.clear();
            LocalDeviceAbility localdeviceability = device.deviceAbility;
            if(localdeviceability != null)
            {
                ArrayList arraylist = new ArrayList();
                ConvertResolution convertresolution = null;
                String resolutionName = "";
                ConvertResolution aconvertresolution[] = localdeviceability.getConvertResolutions();
                int l = aconvertresolution.length;
                for(int i1 = 0; i1 < l; i1++)
                {
                    ConvertResolution convertresolution1 = aconvertresolution[i1];
                    QualityChildItem qualitychilditem1 = new QualityChildItem(PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum.RESOLUTION, convertresolution1.index, convertresolution1.name);
                    // The matching resolution is remembered because the frame-rate and bitrate
                    // groups are built from that entry's own lists. The selected index must
                    // therefore match one of the device's resolutions.
                    if(convertresolution1.index == resolutionIndex)
                    {
                        qualitychilditem1.selected = true;
                        resolutionName = convertresolution1.name;
                        convertresolution = convertresolution1;
                    } else
                    {
                        qualitychilditem1.selected = false;
                    }
                    arraylist.add(qualitychilditem1);
                }

                String resolutionTitle = context.getString(R.string.kResolution);
                PlaybackQualityGroupInfo playbackqualitygroupinfo = new PlaybackQualityGroupInfo(resolutionTitle, resolutionName, PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum.RESOLUTION, arraylist);
                groupInfos.add(playbackqualitygroupinfo);
                String frameRateName = "";
                ArrayList arraylist1 = new ArrayList();
                // Frame rates come from the selected resolution, so changing the resolution
                // changes which frame rates can be picked.
                ConvertFrameRate aconvertframerate[] = convertresolution.frameRates;
                int j1 = aconvertframerate.length;
                for(int k1 = 0; k1 < j1; k1++)
                {
                    ConvertFrameRate convertframerate = aconvertframerate[k1];
                    QualityChildItem qualitychilditem2 = new QualityChildItem(PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum.FRAMERATE, convertframerate.index, convertframerate.name);
                    // When no frame rate matches, frameRateName stays empty.
                    if(convertframerate.index == frameRateIndex)
                    {
                        qualitychilditem2.selected = true;
                        frameRateName = qualitychilditem2.name;
                    } else
                    {
                        qualitychilditem2.selected = false;
                    }
                    arraylist1.add(qualitychilditem2);
                }

                String frameRateTitle = context.getString(R.string.kFrameRate);
                PlaybackQualityGroupInfo playbackqualitygroupinfo1 = new PlaybackQualityGroupInfo(frameRateTitle, frameRateName, PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum.FRAMERATE, arraylist1);
                groupInfos.add(playbackqualitygroupinfo1);
                String selectedBitrateName = "";
                ArrayList arraylist2 = new ArrayList();
                ConvertBitrate aconvertbitrate[] = convertresolution.bitrates;
                int l1 = aconvertbitrate.length;
                for(int i2 = 0; i2 < l1; i2++)
                {
                    ConvertBitrate convertbitrate = aconvertbitrate[i2];
                    QualityChildItem qualitychilditem3 = new QualityChildItem(PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum.BITRATE, convertbitrate.index, convertbitrate.name);
                    if(convertbitrate.index == bitrateIndex)
                    {
                        qualitychilditem3.selected = true;
                        selectedBitrateName = qualitychilditem3.name;
                    } else
                    {
                        qualitychilditem3.selected = false;
                    }
                    arraylist2.add(qualitychilditem3);
                }

                // When no listed bitrate matches, as with a custom bitrate stored with the high
                // bit set, the selection's stored bitrate name is used instead, such as the 2000K
                // built in the constructor.
                if("".equals(selectedBitrateName))
                    selectedBitrateName = bitrateName;
                String bitrateTitle = context.getString(R.string.kBitrate);
                PlaybackQualityGroupInfo playbackqualitygroupinfo2 = new PlaybackQualityGroupInfo(bitrateTitle, selectedBitrateName, PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum.BITRATE, arraylist2);
                groupInfos.add(playbackqualitygroupinfo2);
                adapter.notifyDataSetChanged();
                // Collapsing every group after the data change also closes the group the tap came
                // from, so each choice returns the list to its collapsed state.
                int j2 = 0;
                while(j2 < groupInfos.size()) 
                {
                    mCustomListView.collapseGroup(j2);
                    j2++;
                }
            }
        }
    }

    /**
     * Shared with the adapter; after a refresh, positions 0, 1 and 2 hold resolution, frame rate
     * and bitrate.
     */
    private List<PlaybackQualityGroupInfo> groupInfos;
    private Context context;
    private QualityChangeListener listener;
    private LocalDevice device;
    private LocalChannel channel;
    private QualityGroupAdapter adapter;
    /**
     * The working selection, edited by child taps and handed to the listener on confirm.
     */
    private PlaybackShowChannelCompress selectedCompress;
    
    @Bind(R.id.quality_custom_expandablelistview)
    ExpandableListView mCustomListView;
    @Bind(R.id.custom_quality_confirm_btn)
    TextView mConfirmBotton;

    /**
     * Callback for the confirmed selection; PlayBackQuality4500Window implements it to commit the
     * values.
     */
    public static interface QualityChangeListener
    {

        public abstract void onCompressChanged(PlaybackShowChannelCompress playbackshowchannelcompress);
    }
}
