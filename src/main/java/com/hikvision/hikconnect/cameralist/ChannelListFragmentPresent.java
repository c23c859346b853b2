/*
 * Presents the camera channel list: it picks a selection helper from the list type, merges the
 * helper's own entries with local and cloud devices into one list, and decides which state the
 * view shows (loading, empty or list). Refreshing, device-count reporting and deletion run server
 * calls through RxJava observables and report back only through the view interface. On failure
 * they route known error codes to session, identity or network handling. Selecting, checking and
 * submitting channels are delegated to the helper, so applyCallback hands over whatever
 * setChannelCallback last stored, or null if it was never called. Favorite groups and remembered
 * channels are both built from the helper's current selection.
 */
package com.hikvision.hikconnect.cameralist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity;
import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pyronix.PyronixMainActivity;
import com.hikvision.hikconnect.pyronix.VerifyUserOneActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.MemoryChannel;
import com.mcu.iVMS.ui.component.CustomToast;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.device.NoneLineDeviceInfo;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.bean.share.ShareCountResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.PyronixUtils;
import com.videogo.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import unnamed.AsyncTaskRunner;
import unnamed.BitmapFunc;
import unnamed.CameraChannel;
import unnamed.CameraInfoManager;
import unnamed.CameraManager;
import unnamed.ChannelInfo;
import unnamed.ChannelRef;
import unnamed.DeviceInfoManager;
import unnamed.FavoriteChannelSelector;
import unnamed.FavoriteGroup;
import unnamed.FavoriteManager;
import unnamed.LiveChannelSelector;
import unnamed.LiveViewConfig;
import unnamed.LocalDeviceManager;
import unnamed.LocalInfoManager;
import unnamed.LogEvent;
import unnamed.MemoryChannelManager;
import unnamed.PlaybackChannelSelector;
import unnamed.ChannelSelectionManager;
import unnamed.ChannelSelectionManagerImpl;
import unnamed.ShareCountEvent;

/**
 * Implements the contract's ChannelListView but keeps the contract's ChannelListPresenter in the
 * field named view. Every UI effect in this class goes through that field.
 */
public final class ChannelListFragmentPresent extends BasePresenter implements ChannelListFragmentContact.ChannelListView {
   ChannelListFragmentContact.ChannelListPresenter view;
   /**
    * Stays null until setChannelCallback is called, and is read only by applyCallback.
    */
   public ChannelInfo channelCallback;
   private List<CameraChannel> channelList;
   private Context context;
   /**
    * Assigned only in the constructor, so the helper chosen there holds the selection state for
    * the life of this object.
    */
   private ChannelSelectionManager listHelper;
   /**
    * Public and possibly rewritten by the constructor, so it can differ from the value that was
    * passed in.
    */
   public ChannelListEnum channelListType;

   public ChannelListFragmentPresent(ChannelListFragmentContact.ChannelListPresenter view, Context context, ChannelListEnum channelListType) {
      this.view = view;
      this.context = context;
      this.channelListType = channelListType;
      // Mapping: CHANNELMANAGER_ENUM gets the favorite selector; PLAYBACK_ENUM and
      // FIRST_PLAYBACK_ENUM get the playback selector; MEDIAPLAY_ENUM gets the generic
      // implementation. Everything else gets the live selector. The checks compare references, so
      // a null type reaches the last branch without throwing.
      if(this.channelListType == ChannelListEnum.CHANNELMANAGER_ENUM) {
         this.listHelper = new FavoriteChannelSelector(this.context, view, this);
      } else if(this.channelListType != ChannelListEnum.PLAYBACK_ENUM && this.channelListType != ChannelListEnum.FIRST_PLAYBACK_ENUM) {
         if(this.channelListType == ChannelListEnum.MEDIAPLAY_ENUM) {
            this.listHelper = new ChannelSelectionManagerImpl(this.context, view, this);
         } else {
            // Normalizing any other value, null included, to HOME_PAGE_ENUM lets the
            // HOME_PAGE_ENUM checks in updateEmptyState match it later.
            this.channelListType = ChannelListEnum.HOME_PAGE_ENUM;
            this.listHelper = new LiveChannelSelector(this.context, view, this);
         }
      } else {
         this.listHelper = new PlaybackChannelSelector(this.context, view, this);
      }

   }

   @Override
   public final List<Object> getChannelItems() {
      // Items come in a fixed order: the helper's entries, a separator, local devices, then cloud
      // devices. For example, 2 helper entries, 1 local and 3 cloud devices give a 7-item list
      // before filtering.
      ArrayList items = new ArrayList();
      this.listHelper.addDevices(items);
      // The separator is added only when the helper contributed entries, so the list never starts
      // with one.
      if(items.size() != 0) {
         items.add(new NoneLineDeviceInfo());
      }

      ArrayList<LocalDevice> localDevices = LocalDeviceManager.getInstance().getLocalDevices();
      List<DeviceInfoEx> devices = DeviceInfoManager.getInstance().getDeviceList();
      items.addAll(localDevices);
      items.addAll(devices);
      ArrayList channels = new ArrayList<>();
      channels.addAll(LocalDeviceManager.getInstance().getLocalChannels());
      channels.addAll(CameraInfoManager.getInstance().getCameraList());
      this.listHelper.filterDevices(channels);
      // The caller receives whatever list the helper's filter returns, not necessarily the list
      // built above.
      return this.listHelper.filterDevices(items);
   }

   @Override
   public final void refreshList() {
      (new AsyncTaskRunner(new AsyncTaskRunner.Callback() {
         @Override
         public final void onFinished() {
            ChannelListFragmentPresent.this.view.refreshChannels();
            LocalInfoManager.getInstance();
            // Without a session no server call ends the refresh, so this callback stops the
            // pull-to-refresh and shows the channel layout.
            if(!LocalInfoManager.hasSession()) {
               ChannelListFragmentPresent.this.view.onRefreshComplete(true);
               ChannelListFragmentPresent.this.view.showChannelLayout();
            }

         }
      })).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      // With a session, the full camera list is fetched and one null item is emitted as a
      // completion marker. Its value is ignored downstream.
      Observable observable = Observable.create(new Observable.OnSubscribe() {
         @Override
         public final void call(Object o) {
            Subscriber subscriber = (Subscriber)o;
            LocalInfoManager.getInstance();
            // Without a session nothing is emitted and the stream never completes, so none of the
            // subscriber callbacks run. checkSingleDevice runs here instead.
            if(!LocalInfoManager.hasSession()) {
               ChannelListFragmentPresent.this.checkSingleDevice();
            } else {
               try {
                  CameraManager.getInstance().getCameraListFromServer();
                  subscriber.onNext(null);
                  subscriber.onCompleted();
               } catch (VideoGoNetSDKException e) {
                  subscriber.onError(e);
                  subscriber.onCompleted();
               }

            }
         }
      }).filter(new BitmapFunc() {
         // The filter lets the marker through only while a session still exists when it is
         // checked. Completion and errors pass regardless.
         @Override
         public final Object call(Object o) {
            LocalInfoManager.getInstance();
            return Boolean.valueOf(LocalInfoManager.hasSession());
         }
      }).compose(Utils.applySchedulers());
      Subscriber subscriber = new Subscriber() {
         @Override
         public final void onNext(Object o) {
            ArrayList<LocalDevice> localDevices = LocalDeviceManager.getInstance().getLocalDevices();
            List<DeviceInfoEx> devices = DeviceInfoManager.getInstance().getDeviceList();
            // After a successful fetch, the login-state empty prompt appears only if both device
            // caches are still empty.
            if(localDevices.size() == 0 && devices.size() == 0) {
               ChannelListFragmentPresent.this.view.showNoDeviceLogin();
            }

         }

         @Override
         public final void onCompleted() {
            // Once the camera list has arrived, the share count is requested and posted as a
            // ShareCountEvent on the default EventBus. A failure of this request is ignored.
            Observable shareCountObservable = RetrofitFactory.getRetrofit().create(ShareApi.class).getShareCount().compose(Utils.applySchedulers());
            Subscriber shareCountSubscriber = new Subscriber() {
               @Override
               public final void onNext(Object o) {
                  ShareCountResp resp = (ShareCountResp)o;
                  EventBus.getDefault().post(new ShareCountEvent(resp.count));
               }

               @Override
               public final void onCompleted() {
               }

               @Override
               public final void onError(Throwable e) {
               }
            };
            shareCountObservable.subscribe(shareCountSubscriber);
            // Runs right after the share-count request is started, not after its answer arrives.
            ChannelListFragmentPresent.this.checkSingleDevice();
         }

         @Override
         public final void onError(Throwable e) {
            // The pull mode is reset first, so the refresh indicator stops whichever error branch
            // follows.
            ChannelListFragmentPresent.this.view.resetPullMode();
            // A throwable that is not a VideoGoNetSDKException keeps code 0 and ends in the
            // generic failure toast showing 0.
            int errorCode = 0;
            if(e instanceof VideoGoNetSDKException) {
               errorCode = ((VideoGoNetSDKException)e).getErrorCode();
            }

            // Code 99997 goes to session-expiry handling, 106002 to identity handling and 400012
            // to a network toast; any other code shows the generic toast with the code. The first
            // branch casts the context, so it needs the context to be an Activity.
            if(errorCode == 99997) {
               ActivityUtils.handleSessionExpired((Activity)ChannelListFragmentPresent.this.context);
            } else if(errorCode == 106002) {
               ActivityUtils.handleIdentityInvalid(ChannelListFragmentPresent.this.context, null);
            } else if(errorCode == 400012) {
               Utils.showToast(ChannelListFragmentPresent.this.context, R.string.getlist_fail_becauseof_network);
            } else {
               Utils.showErrorToast(ChannelListFragmentPresent.this.context, R.string.cameralist_getcamera_fail, errorCode);
            }

            // The failure state replaces the list only when neither cache holds a device.
            // Otherwise the cached devices stay visible behind the toast.
            ArrayList<LocalDevice> localDevices = LocalDeviceManager.getInstance().getLocalDevices();
            List<DeviceInfoEx> devices = DeviceInfoManager.getInstance().getDeviceList();
            if(localDevices.size() == 0 && devices.size() == 0) {
               ChannelListFragmentPresent.this.view.showGetDeviceFail();
            }

         }
      };
      observable.subscribe(subscriber);
   }

   @Override
   public final void reportDeviceCount() {
      // Reports the count to the server only with a session and at least one cached cloud device.
      // Otherwise it just redraws.
      LocalInfoManager.getInstance();
      if(LocalInfoManager.hasSession() && DeviceInfoManager.getInstance().getDeviceList().size() != 0) {
         Observable observable = Observable.create(new Observable.OnSubscribe() {
            @Override
            public final void call(Object o) {
               Subscriber subscriber = (Subscriber)o;
               try {
                  // Passes the number of cloud devices currently cached, for example 5 when five
                  // are held.
                  CameraManager.getInstance().getMoreCameraList(DeviceInfoManager.getInstance().getDeviceList().size());
                  subscriber.onNext(null);
                  subscriber.onCompleted();
               } catch (VideoGoNetSDKException e) {
                  e.printStackTrace();
                  subscriber.onError(e);
               }

            }
         }).compose(Utils.applySchedulers());
         Subscriber subscriber = new Subscriber() {
            @Override
            public final void onNext(Object o) {
               // The fetched channels become visible only through this redraw.
               ChannelListFragmentPresent.this.view.refreshChannels();
            }

            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
               int errorCode = 0;
               if(e instanceof VideoGoNetSDKException) {
                  errorCode = ((VideoGoNetSDKException)e).getErrorCode();
               }

               // Uses the same code routing as refreshList, but neither resets the pull mode nor
               // shows the failure state.
               if(errorCode == 99997) {
                  ActivityUtils.handleSessionExpired((Activity)ChannelListFragmentPresent.this.context);
               } else if(errorCode == 106002) {
                  ActivityUtils.handleIdentityInvalid(ChannelListFragmentPresent.this.context, null);
               } else if(errorCode == 400012) {
                  Utils.showToast(ChannelListFragmentPresent.this.context, R.string.getlist_fail_becauseof_network);
               } else {
                  Utils.showErrorToast(ChannelListFragmentPresent.this.context, R.string.cameralist_getcamera_fail, errorCode);
               }

            }
         };
         observable.subscribe(subscriber);
      } else {
         this.view.refreshChannels();
      }
   }

   @Override
   public final void updateEmptyState() {
      // Does nothing while a refresh is running, which also leaves the auto-switch flag set for a
      // later call.
      if(!this.view.isListRefreshing()) {
         ArrayList<FavoriteGroup> groups = FavoriteManager.getInstance().getGroups();
         ArrayList<LocalDevice> localDevices = LocalDeviceManager.getInstance().getLocalDevices();
         List<DeviceInfoEx> devices = DeviceInfoManager.getInstance().getDeviceList();
         LocalInfoManager.getInstance();
         if(LocalInfoManager.hasSession()) {
            // While the network auto-switch flag is set on the home page, loading is shown instead
            // of deciding on emptiness.
            if(LocalInfoManager.getInstance().isNetworkAutoSwitch && this.channelListType == ChannelListEnum.HOME_PAGE_ENUM) {
               this.view.showLoading();
            } else if(devices.size() == 0 && localDevices.size() == 0 && groups.size() == 0) {
               // With a session, the list counts as empty only when cloud devices, local devices
               // and favorite groups are all zero.
               this.view.showNoDeviceLogin();
            }
         } else {
            // Without a session, cloud devices are not counted. For example, 0 groups and 1 local
            // device shows the layout, and checkSingleDevice then expands that device.
            int localCount = localDevices.size();
            if(groups.size() + localCount > 0) {
               if(LocalInfoManager.getInstance().isNetworkAutoSwitch && this.channelListType == ChannelListEnum.HOME_PAGE_ENUM) {
                  this.view.showLoading();
               } else {
                  this.view.showChannelLayout();
                  this.checkSingleDevice();
               }
            } else {
               this.view.showNoDeviceNotLogin();
            }
         }

         // Cleared after every evaluation that runs, so the auto-switch loading state is shown at
         // most once per time the flag is set.
         LocalInfoManager.getInstance().isNetworkAutoSwitch = false;
      }

   }

   @Override
   public final void openPyronixDevice(String deviceId) {
      // With no saved info for the device, the user goes through verification first. Otherwise the
      // device's main screen opens directly. Both paths send the device id under the same extra
      // key.
      if(PyronixUtils.getSaveInfo(deviceId) == null) {
         Intent intent = new Intent(this.context, VerifyUserOneActivity.class);
         intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
         this.context.startActivity(intent);
      } else {
         Bundle bundle = new Bundle();
         bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceId);
         Intent intent = new Intent(this.context, PyronixMainActivity.class);
         intent.putExtras(bundle);
         this.context.startActivity(intent);
      }
   }

   @Override
   public final void handleItemClick(Object item) {
      // The helper decides what a click means for the current list type and updates the view
      // itself.
      this.listHelper.onItemChecked(item, this.view);
   }

   @Override
   public final List<CameraChannel> getSelectedChannels() {
      return this.listHelper.getSelectedChannels();
   }

   @Override
   public final void refreshData() {
      // Only the helper's selection is cleared; no list data is reloaded here.
      this.listHelper.clearSelection();
   }

   @Override
   public final void onChannelChanged(IDeviceInfo deviceInfo, int channel) {
      // The helper handles checking of a single channel number on the given device.
      this.listHelper.onChannelChecked(deviceInfo, channel, this.view);
   }

   @Override
   public final void onSelectClick() {
      // The event is logged before validation, so rejected attempts are counted too.
      OblatixLog.log(new LogEvent(100005));
      ArrayList<FavoriteGroup> groups = FavoriteManager.getInstance().getGroups();
      // Checks run in order: more than 32 selected, then 32 or more groups, then an empty
      // selection. For example, 33 selected channels with 40 groups shows only the selection-limit
      // toast, while exactly 32 selected passes the first check.
      if(this.getSelectedChannels().size() > 32) {
         Utils.showToast(this.context, this.context.getResources().getString(R.string.channel_select_max, new Object[]{Integer.valueOf(32)}));
      } else if(groups.size() >= 32) {
         Utils.showToast(this.context, this.context.getResources().getString(R.string.kErrorFavoriteNumFull));
      } else if(0 == this.getSelectedChannels().size()) {
         CustomToast.showToast(this.context, R.string.kSelectAtLeastOneChannel, 0);
      } else {
         this.view.createFavoriteNameDialog().show();
      }
   }

   @Override
   public final void saveFavoriteGroup(String groupName) {
      // Builds a group from the selection. Channels whose device is no longer known are dropped,
      // so the saved group can end up empty.
      FavoriteGroup group = new FavoriteGroup(groupName);
      group.getChannels().clear();
      Iterator iterator = this.getSelectedChannels().iterator();

      while(iterator.hasNext()) {
         CameraChannel channel = (CameraChannel)iterator.next();
         ChannelRef channelRef = null;
         // Type 0 means a local device addressed by a numeric id; the id string must parse as an
         // int, or parseInt throws NumberFormatException.
         if(channel.getDeviceType() == 0 && LocalDeviceManager.getInstance().getLocalDevice(Integer.parseInt(channel.getDeviceId())) != null) {
            channelRef = new ChannelRef(-1L, channel.getDeviceId(), channel.getDeviceType(), Integer.parseInt(channel.getDeviceId()), channel.getChannelNo(), channel.getChannelName());
         } else if(channel.getDeviceType() == 1 && DeviceInfoManager.getInstance().getDevice(channel.getDeviceId()) != null) {
            channelRef = new ChannelRef(-1L, channel.getDeviceId(), channel.getDeviceType(), -1L, channel.getChannelNo(), channel.getChannelName());
         }

         if(channelRef != null) {
            group.addChannel(channelRef);
         }
      }

      FavoriteManager.getInstance().addGroup(group);
   }

   /**
    * Marks the device and redraws first, so the deleting state shows before the request. The view
    * redraws again on completion; on error it clears the mark, redraws and shows a message.
    */
   @Override
   public final void deleteDevice(IDeviceInfo deviceInfo) {
      deviceInfo.markDeleting();
      this.view.refreshChannels();
      Observable observable = Observable.create(new Observable.OnSubscribe() {
         @Override
         public final void call(Object o) {
            Subscriber subscriber = (Subscriber)o;
            try {
               // The device is looked up again by serial, so the manager's entry is deleted rather
               // than the object that was passed in.
               CameraManager.deleteDevice(DeviceInfoManager.getInstance().getDevice(deviceInfo.getDeviceSerial()));
               subscriber.onNext(null);
               subscriber.onCompleted();
            } catch (VideoGoNetSDKException e) {
               subscriber.onError(e);
               subscriber.onCompleted();
            }

         }
      }).compose(Utils.applySchedulers());
      Subscriber subscriber = new Subscriber() {
         @Override
         public final void onNext(Object o) {
         }

         @Override
         public final void onCompleted() {
            ChannelListFragmentPresent.this.view.refreshChannels();
         }

         @Override
         public final void onError(Throwable e) {
            if(deviceInfo instanceof DeviceInfoEx) {
               ((DeviceInfoEx)deviceInfo).deleteStatus = 0;
            }
            ChannelListFragmentPresent.this.view.refreshChannels();
            // A throwable that is not a VideoGoNetSDKException is shown with code 0.
            Utils.showErrorToast(ChannelListFragmentPresent.this.context, R.string.alarm_message_del_fail_txt, e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException)e).getErrorCode() : 0);
         }
      };
      observable.subscribe(subscriber);
   }

   @Override
   public final void unselectChannels(List<CameraChannel> channels) {
      // Only the given objects are changed; the helper is not told, so its own selection list may
      // still hold them.
      for(CameraChannel channel : channels) {
         channel.setSelected(false);
      }
   }

   @Override
   public final void setChannelCallback(ChannelInfo channelCallback) {
      this.channelCallback = channelCallback;
   }

   @Override
   public final void setChannelList(List<CameraChannel> channelList) {
      // The list is kept here and also handed to the helper, which reads it for its selection
      // work.
      this.channelList = channelList;
      this.listHelper.setChannelList(channelList);
   }

   @Override
   public final void applyCallback() {
      // The helper receives the callback stored by setChannelCallback, which is null if it was
      // never set.
      this.listHelper.submitSelection(this.channelCallback);
   }

   @Override
   public final void saveMemoryChannels(List<CameraChannel> channels) {
      // Converts the channels into remembered channels; every entry gets -1 as its last
      // constructor argument.
      ArrayList<MemoryChannel> memoryChannels = new ArrayList<>();
      Iterator<CameraChannel> iterator = channels.iterator();

      while(iterator.hasNext()) {
         CameraChannel channel = iterator.next();
         MemoryChannel memoryChannel;
         // Type 1 keeps the device id as a string with numeric id -1. Every other type parses the
         // id as an int and stores an empty string; a non-numeric id throws there.
         if(channel.getDeviceType() == 1) {
            memoryChannel = new MemoryChannel(channel.getDeviceType(), -1L, channel.getDeviceId(), channel.getChannelNo(), channel.getChannelName(), -1);
         } else {
            memoryChannel = new MemoryChannel(channel.getDeviceType(), Integer.parseInt(channel.getDeviceId()), "", channel.getChannelNo(), channel.getChannelName(), -1);
         }

         memoryChannels.add(memoryChannel);
      }

      // The stored list is cleared first, so it is replaced rather than merged, and an empty input
      // leaves nothing stored.
      MemoryChannelManager.getInstance().clear();
      MemoryChannelManager.getInstance().saveChannels(memoryChannels);
   }

   // True when there is no local device and no cloud device with cameras other than Pyronix ones.
   @Override
   public final boolean isEmptyDeviceList() {
      // Any local device makes the result false right away. Otherwise the loop stops at the first
      // cloud device that has channels and is not of the excluded type. For example, two cloud
      // devices with 0 channels and no local devices give true.
      boolean isEmpty = false;
      ArrayList<LocalDevice> localDevices = LocalDeviceManager.getInstance().getLocalDevices();
      if(localDevices.size() <= 0) {
         List<DeviceInfoEx> devices = DeviceInfoManager.getInstance().getDeviceList();
         Iterator<DeviceInfoEx> iterator = devices.iterator();

         boolean noCameraDevice;
         while(true) {
            if(iterator.hasNext()) {
               DeviceInfoEx device = iterator.next();
               if(device.getChannelCount() <= 0 || device.deviceType.equals("pyronix")) {
                  continue;
               }

               noCameraDevice = false;
               break;
            }

            noCameraDevice = true;
            break;
         }

         isEmpty = noCameraDevice;
      }

      return isEmpty;
   }

   /**
    * Groups are ignored here. Exactly one cloud or local device, for example 1 cloud and 0 local,
    * expands the first group; 0, or 2 or more, leaves the view unchanged.
    */
   public final void checkSingleDevice() {
      List<DeviceInfoEx> devices = DeviceInfoManager.getInstance().getDeviceList();
      ArrayList<LocalDevice> localDevices = LocalDeviceManager.getInstance().getLocalDevices();
      if(devices.size() + localDevices.size() == 1) {
         this.view.expandFirstGroup();
      }

   }

   @Override
   public final void updateViewState() {
      // Same emptiness rules as updateEmptyState, but without the auto-switch or refreshing
      // checks. It also redraws and updates the selected-count display.
      ArrayList<FavoriteGroup> groups = FavoriteManager.getInstance().getGroups();
      ArrayList<LocalDevice> localDevices = LocalDeviceManager.getInstance().getLocalDevices();
      List<DeviceInfoEx> devices = DeviceInfoManager.getInstance().getDeviceList();
      LocalInfoManager.getInstance();
      if(LocalInfoManager.hasSession()) {
         if(devices.size() == 0 && localDevices.size() == 0 && groups.size() == 0) {
            this.view.showNoDeviceLogin();
         } else {
            // With a session and something to show, the list is made visible before it is redrawn.
            this.view.showChannelList();
            this.view.refreshChannels();
            this.view.updateSelectCount(this.getSelectedChannels().size());
            this.checkSingleDevice();
         }
      } else {
         int localCount = localDevices.size();
         // Without a session only groups and local devices count, so a cached cloud device alone
         // still shows the not-logged-in empty state.
         if(groups.size() + localCount > 0) {
            this.view.refreshChannels();
            this.view.updateSelectCount(this.getSelectedChannels().size());
            this.view.showChannelLayout();
            this.checkSingleDevice();
         } else {
            this.view.showNoDeviceNotLogin();
         }
      }

   }

   @Override
   public final void openDeviceSetting(IDeviceInfo deviceInfo) {
      // User type 2 always opens GuestSettingActivity. Any other value checks sharing: shared
      // devices open the share settings screen and the rest open the full settings screen, all
      // keyed by the device serial.
      if(LiveViewConfig.USER_TYPE.get().intValue() == 2) {
         Intent intent = new Intent(this.context, GuestSettingActivity.class);
         intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
         this.context.startActivity(intent);
      } else if(LiveViewConfig.USER_TYPE.get().intValue() != 2) {
         if(deviceInfo.isShared()) {
            Intent intent = new Intent(this.context, ShareDeviceSettingActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            this.context.startActivity(intent);
         } else {
            Intent intent = new Intent(this.context, DeviceSettingActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            this.context.startActivity(intent);
         }
      }

   }

   /**
    * HOME_PAGE_ENUM is also the value the constructor falls back to for any type it does not
    * match.
    */
   public static enum ChannelListEnum {
      HOME_PAGE_ENUM,
      MEDIAPLAY_ENUM,
      PLAYBACK_ENUM,
      CHANNELMANAGER_ENUM,
      FIRST_PLAYBACK_ENUM;
   }
}
