/*
 * Feeds Android list views with devices and their channels in two ways. In the expandable mode,
 * items holds group rows (favorite groups, spacer rows and devices), and a CameraAdapterPresent
 * picked from the list type supplies each device's channels and checked state. In the flat mode,
 * itemList holds one row per device with its cameras and their covers. Group and child rows share
 * one layout and a ViewHolder kept in the view's tag, so each branch resets much of the
 * visibility, layout, colours and listeners that another row type may have left on a recycled
 * view. Taps go to ItemClickListener in the expandable mode and to ItemActionListener in the flat
 * mode, and each one is skipped while its listener is null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.hikconnect.cameralist.DiskFileImageLoader;
import com.hikvision.hikconnect.cameralist.ChannelListFragmentPresent;
import com.hikvision.hikconnect.cameralist.channeladapterpresent.ManagerCameraAdapterPresent;
import com.hikvision.hikconnect.cameralist.channeladapterpresent.NormalCameraAdapterPresent;
import com.hikvision.hikconnect.cameralist.channeladapterpresent.PlayBackCameraAdapterPresent;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmMainActivity;
import com.mcu.racsecurity.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraAdapterItemInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.IDeviceInfo;
import com.videogo.device.NoneLineDeviceInfo;
import com.videogo.pyronix.bean.PyroSaveInfo;
import com.videogo.util.PyronixUtils;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the expandable group and child callbacks and the flat ListAdapter callbacks
 * (getCount, getView); the kind of list that uses the adapter decides whether items or itemList is
 * read, and isEmpty combines both.
 */
public final class CameraListAdapter extends BaseExpandableListAdapter implements ListAdapter {
    /**
     * Fixed at construction; it picks the adapterPresent strategy and, for "SCP" devices, whether
     * the status button may show (home page only).
     */
    private ChannelListFragmentPresent.ChannelListEnum listType;
    /**
     * Set by every constructor path: playback types get PlayBackCameraAdapterPresent, the channel
     * manager gets ManagerCameraAdapterPresent and every other type gets the normal one. Child
     * counts, child objects, channel lists and checked states all come from it.
     */
    public CameraAdapterPresent adapterPresent;
    /**
     * Receives taps from expandable-list rows; while it is null those taps do nothing.
     */
    public ItemClickListener listener;
    Context context;
    /**
     * Group rows of the expandable list, of mixed types. FavoriteGroup, NoneLineDeviceInfo and
     * IDeviceInfo items are drawn, and only IDeviceInfo groups have children.
     */
    public List<Object> items = null;
    /** The old camera list's rows (a device with its cameras), its row actions and its cover captures. */
    public List<CameraAdapterItemInfo> itemList = new ArrayList<CameraAdapterItemInfo>();
    /**
     * Receives taps from the flat rows built in getView; while it is null those taps are ignored,
     * though long presses are still consumed.
     */
    public ItemActionListener actionListener;
    /**
     * Set only by the flat-list constructor; getView reads covers through CaptureManager's static
     * methods instead.
     */
    public CaptureManager captureManager;

    /**
     * Caches the views of camera_list_item so group and child binds skip findViewById after the
     * first inflate; one holder type serves both row kinds, which is why each bind resets views
     * the other kind changes.
     */
    final class ViewHolder {
        ImageView deviceIcon;
        ImageView markIcon;
        TextView nameText;
        CheckBox selectBox;
        TextView statusText;
        RelativeLayout itemLayout;
        ImageView rightMark;
        ProgressBar progressBar;
        TextView groupDivider;
        TextView shareHint;
    }

    /**
     * Expandable-list callbacks: onOpenClick comes from the arrow of a device with no declared
     * channels, onRetryClick from the failure mark, onPyronixClick from a pyronix arrow and
     * onSelectClick from a device's select box.
     */
    public interface ItemClickListener {
        void onOpenClick(IDeviceInfo iDeviceInfo);

        void onPyronixClick(IDeviceInfo iDeviceInfo);

        void onRetryClick(IDeviceInfo iDeviceInfo);

        void onSelectClick(IDeviceInfo iDeviceInfo);
    }

    /** The old camera list's actions on a device row and its channels. */
    public interface ItemActionListener {
        void onMoreInfoClick(DeviceInfoEx deviceInfo);

        void onSettingClick(DeviceInfoEx deviceInfo);

        void onPlayClick(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo);

        void onDeviceClick(DeviceInfoEx deviceInfo);

        void onPyronixClick(DeviceInfoEx deviceInfo);

        void onDeleteClick(DeviceInfoEx deviceInfo);
    }

    /**
     * The list type fixes adapterPresent for the adapter's life; items starts empty, and itemList
     * keeps its empty initial list until setData runs.
     */
    public CameraListAdapter(Context context, ChannelListFragmentPresent.ChannelListEnum listType) {
        this.context = context;
        this.items = new ArrayList();
        this.listType = listType;
        if (listType == ChannelListFragmentPresent.ChannelListEnum.PLAYBACK_ENUM
                || listType == ChannelListFragmentPresent.ChannelListEnum.FIRST_PLAYBACK_ENUM) {
            this.adapterPresent = new PlayBackCameraAdapterPresent();
        } else if (listType == ChannelListFragmentPresent.ChannelListEnum.CHANNELMANAGER_ENUM) {
            this.adapterPresent = new ManagerCameraAdapterPresent();
        } else {
            this.adapterPresent = new NormalCameraAdapterPresent();
        }
    }

    /** The old camera list: one flat row per device, its cameras with their covers inside the row. */
    public CameraListAdapter(Context context, List<DeviceInfoEx> devices, List<CameraInfoEx> cameras) {
        // Chains to the home-page type, so adapterPresent is the normal strategy and an SCP status
        // button may show if group rows are ever bound.
        this(context, ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM);
        this.captureManager = CaptureManager.getInstance();
        setData(devices, cameras);
    }

    /** Rebuilds the old list's rows: each device in order, with the cameras of the list that belong to it. */
    public final void setData(List<DeviceInfoEx> devices, List<CameraInfoEx> cameras) {
        // Rows are built in a new list that replaces itemList only at the end, so the previous
        // rows stay intact until the swap. Null devices give no rows, and null cameras give each
        // device an empty camera list.
        List<CameraAdapterItemInfo> rows = new ArrayList<CameraAdapterItemInfo>();
        if (devices != null) {
            for (DeviceInfoEx device : devices) {
                List<CameraInfoEx> deviceCameras = new ArrayList<CameraInfoEx>();
                if (cameras != null) {
                    for (CameraInfoEx camera : cameras) {
                        // Each camera is compared with each device by serial, so d devices and c
                        // cameras cost d×c comparisons. Example: devices A and B with cameras A1,
                        // B1, A2 give A the list [A1, A2] and B the list [B1]. A camera whose
                        // serial matches no device is dropped, and a device's serial must not be
                        // null because equals is called on it.
                        if (device.getDeviceSerial().equals(camera.getDeviceSerial())) {
                            deviceCameras.add(camera);
                        }
                    }
                }
                rows.add(new CameraAdapterItemInfo(device, deviceCameras));
            }
        }
        this.itemList = rows;
    }

    /**
     * The flat count comes from itemList only; items is not consulted.
     */
    public final int getCount() {
        return this.itemList.size();
    }

    public final Object getItem(int position) {
        return this.itemList.get(position);
    }

    /**
     * Row ids are plain positions, which fits hasStableIds() returning false.
     */
    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * All flat rows share the one old_camera_list_item layout, so a recycled view can come from
     * any row.
     */
    public final int getItemViewType(int position) {
        return 0;
    }

    public final int getViewTypeCount() {
        return 1;
    }

    public final boolean isEnabled(int position) {
        return true;
    }

    @Override
    public final boolean isEmpty() {
        // The adapter reports empty only when both the group list and the flat rows are empty, so
        // data in either mode keeps an empty view hidden.
        return this.items.isEmpty() && this.itemList.isEmpty();
    }

    /**
     * An old list row: the device's name and state, its setting button, and a cover and name per
     * camera. A device being deleted takes no taps; a device without cameras opens its info.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its earlier children and listeners, which is why the camera
        // container is cleared and every listener below is set again or nulled.
        View view = convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(R.layout.old_camera_list_item, parent, false);
        CameraAdapterItemInfo row = this.itemList.get(position);
        final DeviceInfoEx device = row.getDeviceInfoEx();
        TextView nameText = (TextView) view.findViewById(R.id.old_device_name_tv);
        TextView stateText = (TextView) view.findViewById(R.id.old_device_state_tv);
        View settingButton = view.findViewById(R.id.old_device_setting_btn);
        LinearLayout cameraLayout = (LinearLayout) view.findViewById(R.id.old_camera_container);
        nameText.setText(device.getDeviceName());
        nameText.setTextColor(this.context.getResources().getColor(
                device.isOnline() ? com.mcu.iVMS.R.color.text_black : com.mcu.iVMS.R.color.c5));
        // Cleared before the deleting check returns, so a recycled row for a deleting device shows
        // no cameras from its last binding.
        cameraLayout.removeAllViews();
        // A deleting row returns early. Its name and long press lose their listeners and the
        // setting button is hidden, so none of the actions set up below can start from it. The
        // name colour was already set, so it still shows online or offline.
        if (device.deleteStatus == DeviceInfoEx.DELETING) {
            stateText.setText(R.string.old_list_deleting);
            stateText.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.GONE);
            nameText.setOnClickListener(null);
            view.setOnLongClickListener(null);
            return view;
        }
        // 0 and 8 are View.VISIBLE and View.GONE. The state line shows only for a shared device
        // with a non-empty share source, which also hides deleting text that a recycled view may
        // still carry.
        stateText.setVisibility(device.isShared() && !TextUtils.isEmpty(device.getShareSource()) ? 0 : 8);
        if (device.isShared() && !TextUtils.isEmpty(device.getShareSource())) {
            stateText.setText(this.context.getResources().getText(R.string.message_come_from_tip) + device.getShareSource());
        }
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (CameraListAdapter.this.actionListener != null) {
                    // Pyronix devices go to onPyronixClick instead of the settings callback; with
                    // the constant first, a null device type takes the settings path.
                    if ("pyronix".equals(device.getDeviceType())) {
                        CameraListAdapter.this.actionListener.onPyronixClick(device);
                    } else {
                        CameraListAdapter.this.actionListener.onSettingClick(device);
                    }
                }
            }
        });
        nameText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (CameraListAdapter.this.actionListener != null) {
                    // A device with zero channels that is not pyronix opens its info; every other
                    // device, including a pyronix one with zero channels, goes to onDeviceClick.
                    if (device.getChannelCount() == 0 && !"pyronix".equals(device.getDeviceType())) {
                        CameraListAdapter.this.actionListener.onMoreInfoClick(device);
                    } else {
                        CameraListAdapter.this.actionListener.onDeviceClick(device);
                    }
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public final boolean onLongClick(View v) {
                if (CameraListAdapter.this.actionListener != null) {
                    CameraListAdapter.this.actionListener.onDeleteClick(device);
                }
                // Returning true consumes the long press even when no action listener is set, so
                // no click follows it.
                return true;
            }
        });
        for (final CameraInfoEx camera : row.getCameraInfoExList()) {
            // Each camera gets a newly inflated view on every bind because the container was
            // emptied above; a device with n cameras adds n views.
            View cameraView = LayoutInflater.from(this.context).inflate(R.layout.old_camera_list_camera, cameraLayout, false);
            ImageView coverImage = (ImageView) cameraView.findViewById(R.id.old_camera_cover_iv);
            ((TextView) cameraView.findViewById(R.id.old_camera_name_tv)).setText(camera.getCameraName());
            // Tagged with the camera, so a capture that finishes later refreshes only this cover.
            coverImage.setTag(camera);
            // The newest cover capture first, then the live-view cover, then the capture before.
            android.graphics.Bitmap cover = android.graphics.BitmapFactory.decodeFile(CaptureManager.getNewCapturePath(camera));
            if (cover == null) {
                cover = CaptureManager.getCaptureBitmap(camera);
            }
            if (cover == null) {
                cover = CaptureManager.getOldCaptureBitmap(camera);
            }
            if (cover != null) {
                coverImage.setImageBitmap(cover);
            } else {
                // When no capture decodes, the device icon for its online state stands in as the
                // cover.
                coverImage.setImageResource(device.getIconRes(device.isOnline()));
            }
            // Tapping a cover plays that camera; the final loop variable lets each listener keep
            // its own camera.
            cameraView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    if (CameraListAdapter.this.actionListener != null) {
                        CameraListAdapter.this.actionListener.onPlayClick(camera, device);
                    }
                }
            });
            cameraLayout.addView(cameraView);
        }
        return view;
    }

    /**
     * The group count is the size of items alone; flat rows are not counted.
     */
    public final int getGroupCount() {
        return this.items.size();
    }

    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    public final Object getGroup(int groupPosition) {
        return this.items.get(groupPosition);
    }

    /**
     * Non-device groups such as FavoriteGroup report zero children, so the list never asks them
     * for child views; device groups take their count from adapterPresent.
     */
    public final int getChildrenCount(int groupPosition) {
        int channelCount = 0;
        Object group = this.items.get(groupPosition);
        if (group instanceof IDeviceInfo) {
            channelCount = this.adapterPresent.getChildCount((IDeviceInfo) group);
        }
        return channelCount;
    }

    /**
     * Returns null for non-device groups; for a device it returns whatever adapterPresent gives
     * for that index.
     */
    public final Object getChild(int groupPosition, int childPosition) {
        Object channel = null;
        Object group = this.items.get(groupPosition);
        if (group instanceof IDeviceInfo) {
            channel = this.adapterPresent.getChild((IDeviceInfo) group, childPosition);
        }
        return channel;
    }

    /**
     * Only childPosition is used, so child ids repeat across groups.
     */
    public final long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Looks up every row view once and stores the holder as the view's tag. getGroupView and
     * getChildView read it back from convertView, so a recycled view must have been bound here
     * first.
     */
    private static void bindViews(ViewHolder holder, View view) {
        holder.itemLayout = (RelativeLayout) view.findViewById(R.id.camera_list_item);
        holder.deviceIcon = (ImageView) view.findViewById(R.id.device_image_iv);
        holder.nameText = (TextView) view.findViewById(R.id.name_tv);
        holder.selectBox = (CheckBox) view.findViewById(R.id.select_cb);
        holder.statusText = (TextView) view.findViewById(R.id.status_tv);
        holder.markIcon = (ImageView) view.findViewById(R.id.mark_iv);
        holder.rightMark = (ImageView) view.findViewById(R.id.right_mark);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.get_camera_pb);
        holder.groupDivider = (TextView) view.findViewById(R.id.channel_list_group_divider);
        holder.shareHint = (TextView) view.findViewById(R.id.share_hint);
        view.setTag(holder);
    }

    /**
     * Binds one group row by type. An item takes the first instanceof branch that matches, in the
     * order FavoriteGroup, NoneLineDeviceInfo, IDeviceInfo, so this order decides which layout a
     * type gets. Items of any other type leave the recycled view as it was.
     */
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Object item = this.items.get(groupPosition);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.camera_list_item, parent, false);
            CameraListAdapter.bindViews(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams params;
        if (item instanceof FavoriteGroup) {
            FavoriteGroup favoriteGroup = (FavoriteGroup) item;
            // -2 is WRAP_CONTENT; new params undo the fixed height that a spacer row may have set
            // on this recycled view.
            params = new AbsListView.LayoutParams(-2, -2);
            holder.itemLayout.setLayoutParams(params);
            holder.itemLayout.setBackgroundColor(this.context.getResources().getColor(R.color.white));
            holder.markIcon.setVisibility(View.INVISIBLE);
            holder.deviceIcon.setBackgroundResource(R.drawable.collect_favorite);
            holder.deviceIcon.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(favoriteGroup.name);
            holder.statusText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.selectBox.setVisibility(View.VISIBLE);
            holder.rightMark.setVisibility(View.GONE);
            holder.groupDivider.setVisibility(View.VISIBLE);
            holder.shareHint.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundColor(this.context.getResources().getColor(R.color.white));
            holder.nameText.setTextColor(this.context.getResources().getColor(com.mcu.iVMS.R.color.text_black));
            holder.selectBox.setChecked(favoriteGroup.isChecked());
            // The box mirrors the group's checked flag but is not clickable, so a tap falls
            // through to the row itself.
            holder.selectBox.setClickable(false);
        } else if (item instanceof NoneLineDeviceInfo) {
            // Spacer row: every child view is hidden and only the background colour and height
            // remain.
            holder.itemLayout.setBackgroundColor(this.context.getResources().getColor(R.color.bg_common_color));
            holder.deviceIcon.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.selectBox.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.markIcon.setVisibility(View.GONE);
            holder.rightMark.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.groupDivider.setVisibility(View.INVISIBLE);
            holder.shareHint.setVisibility(View.GONE);
            // The existing params are edited rather than replaced, so their other fields stay. The
            // height comes from 100 passed through Utils.dip2px, and the other branches set new
            // wrap-content params again.
            params = holder.itemLayout.getLayoutParams();
            params.height = Utils.dip2px(this.context, 100.0f);
            holder.itemLayout.setLayoutParams(params);
        } else if (item instanceof IDeviceInfo) {
            final IDeviceInfo device = (IDeviceInfo) item;
            // Example: a device with three channels shows the mark, while one with one or zero
            // channels hides it. INVISIBLE keeps the mark's space in the layout.
            if (device.getChannelCount() > 1) {
                holder.markIcon.setVisibility(View.VISIBLE);
            } else {
                holder.markIcon.setVisibility(View.INVISIBLE);
            }
            // For cloud NVR/DVR devices this overrides the mark rule above, so the mark shows when
            // getChannelCount() is above 0 rather than above 1.
            if (device.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE
                    && (device.getDeviceModel() == DeviceModel.NVR || device.getDeviceModel() == DeviceModel.DVR)) {
                if (device.getChannelCount() > 0) {
                    holder.markIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.markIcon.setVisibility(View.INVISIBLE);
                }
            }
            params = new AbsListView.LayoutParams(-2, -2);
            holder.itemLayout.setLayoutParams(params);
            holder.itemLayout.setBackgroundColor(this.context.getResources().getColor(R.color.white));
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(device.getDeviceName());
            // The same mark view shows a down arrow when the group is expanded and a right arrow
            // when it is collapsed.
            if (isExpanded) {
                holder.markIcon.setBackgroundResource(R.drawable.camera_arrow_down);
            } else {
                holder.markIcon.setBackgroundResource(R.drawable.camera_arrow_right);
            }
            // The checked state comes from adapterPresent, so each list type decides what counts
            // as a selected device.
            holder.selectBox.setChecked(this.adapterPresent.isDeviceChecked(device));
            holder.statusText.setVisibility(View.GONE);
            holder.deviceIcon.setVisibility(View.VISIBLE);
            holder.groupDivider.setVisibility(View.VISIBLE);
            // The arrow's previous listener is cleared first; only the branches below that need
            // one attach a new one.
            holder.rightMark.setOnClickListener(null);
            holder.shareHint.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            // Only the first matching condition applies. getChannelListState() is consulted only when getDeclaredChannelCount() is above 1
            // and getChannelCount() is below 2.
            if (device.getDeclaredChannelCount() <= 1 || device.getChannelCount() >= 2) {
                // Worked cases: a declared count of 0 gives an arrow that calls onOpenClick and no
                // select box, while a declared count of 1, or any declared count with two or more
                // loaded channels, gives a plain select box.
                if (device.getDeclaredChannelCount() == 0) {
                    holder.rightMark.setBackgroundResource(R.drawable.camera_arrow_right);
                    holder.rightMark.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.selectBox.setVisibility(View.GONE);
                    holder.rightMark.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View v) {
                            if (CameraListAdapter.this.listener != null) {
                                CameraListAdapter.this.listener.onOpenClick(device);
                            }
                        }
                    });
                } else {
                    holder.rightMark.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.selectBox.setVisibility(View.VISIBLE);
                }
            } else if (device.getChannelListState() == 2) {
                holder.rightMark.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.selectBox.setVisibility(View.GONE);
            } else if (device.getChannelListState() == 1) {
                holder.rightMark.setVisibility(View.VISIBLE);
                holder.rightMark.setBackgroundResource(R.drawable.camera_getchannelfail_selector);
                holder.progressBar.setVisibility(View.GONE);
                holder.selectBox.setVisibility(View.GONE);
                holder.rightMark.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (CameraListAdapter.this.listener != null) {
                            CameraListAdapter.this.listener.onRetryClick(device);
                        }
                    }
                });
            } else if (device.getChannelListState() == 0) {
                holder.rightMark.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                // In this state the select box shows only when getChannelCount() is exactly 1.
                if (device.getChannelCount() == 1) {
                    holder.selectBox.setVisibility(View.VISIBLE);
                } else {
                    holder.selectBox.setVisibility(View.GONE);
                }
            } else if (device.getChannelListState() == -1) {
                if (device.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE
                        && (device.getDeviceModel() == DeviceModel.NVR || device.getDeviceModel() == DeviceModel.DVR)) {
                    if (device.getChannelCount() > 0) {
                        holder.selectBox.setVisibility(View.VISIBLE);
                        holder.rightMark.setVisibility(View.GONE);
                    } else {
                        holder.selectBox.setVisibility(View.GONE);
                        holder.rightMark.setVisibility(View.GONE);
                    }
                }
            }
            // isOnline() chooses both the icon variant and the name colour (black versus c5).
            holder.deviceIcon.setBackgroundResource(device.getIconRes(device.isOnline()));
            TextView textView = holder.nameText;
            Context context = this.context;
            int colorRes = device.isOnline() ? com.mcu.iVMS.R.color.text_black : com.mcu.iVMS.R.color.c5;
            textView.setTextColor(context.getResources().getColor(colorRes));
            // The "sharing" hint shows only for a device with exactly one declared channel.
            if (device.isSharing() && device.getDeclaredChannelCount() == 1) {
                holder.shareHint.setText(R.string.sharing);
                holder.shareHint.setVisibility(View.VISIBLE);
            }
            // Runs after the sharing hint, so for a device that is both sharing and shared the
            // share-source text replaces "sharing".
            if (device.isShared() && !TextUtils.isEmpty(device.getShareSource())) {
                holder.shareHint.setText(this.context.getResources().getText(R.string.message_come_from_tip) + device.getShareSource());
                holder.shareHint.setVisibility(View.VISIBLE);
            }
            // Made clickable again because favorite and child rows make the box unclickable on the
            // same recycled views.
            holder.selectBox.setClickable(true);
            holder.selectBox.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    if (CameraListAdapter.this.listener != null) {
                        CameraListAdapter.this.listener.onSelectClick(device);
                    }
                }
            });
            // Placed after the generic setup so these settings override the arrow, select box,
            // icon and colour chosen above. getDeviceType() is null-checked before equals.
            if (device.getDeviceType() != null && device.getDeviceType().equals("pyronix")) {
                // The saved pyronix info decides the look: no saved info or status 0 gives the
                // offline icon and grey name, and any other status gives the normal icon and black
                // name.
                PyroSaveInfo pyroSaveInfo = PyronixUtils.getSaveInfo(device.getDeviceSerial());
                holder.rightMark.setBackgroundResource(R.drawable.camera_arrow_right);
                holder.rightMark.setVisibility(View.VISIBLE);
                holder.selectBox.setVisibility(View.GONE);
                if (pyroSaveInfo == null || pyroSaveInfo.status == 0) {
                    holder.deviceIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.pyronix_offline);
                    holder.nameText.setTextColor(this.context.getResources().getColor(com.mcu.iVMS.R.color.c5));
                } else {
                    holder.deviceIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.pyronix);
                    holder.nameText.setTextColor(this.context.getResources().getColor(com.mcu.iVMS.R.color.text_black));
                }
                // Replaces any open or retry listener set above, so a pyronix arrow always calls
                // onPyronixClick.
                holder.rightMark.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (CameraListAdapter.this.listener != null) {
                            CameraListAdapter.this.listener.onPyronixClick(device);
                        }
                    }
                });
            }
            // Every row whose type is not "SCP", including a null type, ends here; only SCP
            // devices get the status button below.
            if (device.getDeviceType() == null || !device.getDeviceType().equals("SCP")) {
                return convertView;
            }
            // The status button needs the full DeviceInfoEx for its defence state; if the manager
            // has none for this serial, all SCP extras are skipped.
            final DeviceInfoEx deviceInfoEx = DeviceInfoManager.getInstance()
                    .getDeviceInfoEx(device.getDeviceSerial());
            if (deviceInfoEx != null) {
                // 0 and 8 are VISIBLE and GONE, so the button shows only in the home-page list.
                holder.statusText.setVisibility(
                        this.listType == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM ? 0 : 8);
                holder.statusText.setOnClickListener(new View.OnClickListener() {

                    public final void onClick(View v) {
                        // When cmdFixSuc holds 1, the device serial is stored as sessionId before
                        // the alarm screen opens; any other value shows the terminal hint toast
                        // instead.
                        if (LiveViewConfig.cmdFixSuc.getValue().intValue() == 1) {
                            LocalInfoManager.getInstance().sessionId = device.getDeviceSerial();
                            context.startActivity(new Intent(context, AlarmMainActivity.class));
                            return;
                        }
                        Toast.makeText(context, context.getResources().getString(R.string.defence_hint_terminal), Toast.LENGTH_SHORT).show();
                    }
                });
                // The arm or disarm image is chosen from getDefence() only when isOnline() is true and isShared() is
                // false. Otherwise the status button is hidden.
                if (device.isOnline() && !device.isShared()) {
                    // A defence value of 0 picks the disarming image, and any other value picks
                    // the defensive one.
                    holder.statusText.setBackgroundResource(deviceInfoEx.getDefence() == 0
                            ? com.mcu.iVMS.R.drawable.host_alarm_disarming_selector
                            : com.mcu.iVMS.R.drawable.host_alarm_defensive_selector);
                } else {
                    holder.statusText.setVisibility(View.GONE);
                }
                // For "SCP" devices with getDeclaredChannelCount() of 0, this restores the arrow and the open action in
                // place of the select box.
                if (device.getDeclaredChannelCount() == 0) {
                    holder.rightMark.setBackgroundResource(R.drawable.camera_arrow_right);
                    holder.rightMark.setVisibility(View.VISIBLE);
                    holder.selectBox.setVisibility(View.GONE);
                    holder.rightMark.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View v) {
                            if (CameraListAdapter.this.listener != null) {
                                CameraListAdapter.this.listener.onOpenClick(device);
                            }
                        }
                    });
                }
            }
        }
        return convertView;
    }

    /**
     * Casts the group to IDeviceInfo, which holds for any child the list requests because
     * getChildrenCount returns zero for other groups. The channel comes from
     * adapterPresent.getChannels, so that list must have an entry at each index below
     * getChildCount.
     */
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ViewHolder holder;
        View view;
        final IDeviceInfo deviceInfo = (IDeviceInfo) this.items.get(groupPosition);
        final CameraChannel channel = this.adapterPresent.getChannels(deviceInfo).get(childPosition);
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.camera_list_item, parent, false);
            CameraListAdapter.bindViews(holder, view);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Wrap-content params are set on every bind, undoing a spacer height that the recycled
        // view may carry.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-2, -2);
        holder.itemLayout.setLayoutParams(params);
        holder.markIcon.setVisibility(View.INVISIBLE);
        holder.nameText.setText(channel.getName());
        holder.rightMark.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        holder.selectBox.setVisibility(View.VISIBLE);
        holder.selectBox.setChecked(this.adapterPresent.isChannelChecked(channel));
        // The box only shows the checked state; it is unclickable so taps reach the list's child
        // click handling.
        holder.selectBox.setClickable(false);
        // The divider is shown only on the child at index getChannelCount() - 1, which visually closes the
        // device's block.
        if (childPosition == deviceInfo.getChannelCount() - 1) {
            // Example: with 4 channels, only child 3 gets the divider.
            holder.groupDivider.setVisibility(View.VISIBLE);
        } else {
            holder.groupDivider.setVisibility(View.GONE);
        }
        // Cleared on every bind so a recycled row keeps no share text unless this channel is
        // sharing.
        holder.shareHint.setVisibility(View.GONE);
        // Children use the c6 background, while device and favorite groups set white.
        holder.itemLayout.setBackgroundColor(this.context.getResources().getColor(com.mcu.iVMS.R.color.c6));
        // A device where isOnline() is false greys all its channels, whatever each channel's own online
        // state.
        if (!deviceInfo.isOnline()) {
            holder.nameText.setTextColor(this.context.getResources().getColor(com.mcu.iVMS.R.color.c5));
            holder.deviceIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.channel_offline);
        } else if (channel.isOnline()) {
            holder.nameText.setTextColor(this.context.getResources().getColor(com.mcu.iVMS.R.color.text_black));
            holder.deviceIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.channel_online);
        } else {
            holder.nameText.setTextColor(this.context.getResources().getColor(com.mcu.iVMS.R.color.c5));
            holder.deviceIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.channel_offline);
        }
        // The channel's cover, when one was captured, over its state icon.
        DiskFileImageLoader.getInstance().showImage(holder.deviceIcon, CaptureManager.captureDir + "/" + channel.getDeviceId() + "_" + channel.getChannelNo(), 0);
        // The sharing hint shows only when this channel itself is sharing.
        if (channel.isSharing()) {
            holder.shareHint.setText(R.string.sharing);
            holder.shareHint.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Every child can be selected, so child clicks reach the list's child click listener.
     */
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
