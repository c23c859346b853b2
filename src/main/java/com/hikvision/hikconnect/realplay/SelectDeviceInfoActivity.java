/*
 * Shows the cameras held by CameraInfoManager minus those the caller passed in, and returns the
 * one the user taps. onCreate reads the screen index and the excluded cameras from the intent,
 * binds the views and calls loadCameras; the refresh button calls loadCameras again. A tap on a
 * row sets RESULT_OK with that camera's serial, its channel and the unchanged screen index, then
 * finishes. The title bar's left view finishes without setting a result.
 */
package com.hikvision.hikconnect.realplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceListAdapter;
import unnamed.CameraInfoManager;

public class SelectDeviceInfoActivity extends RootActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TitleBar titleBar;
	private ListView listView;
	private List<CameraInfoEx> cameraList = null;
	private int screenIndex;
	private List<CameraInfoEx> cameraInfos;
	private LinearLayout noDataLayout, exceptionLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_device_layout);
		// Defaults to 0 when the caller sent no index; it is only passed back in the result.
		screenIndex = getIntent().getIntExtra("screen_index", 0);
		// May be null when the extra is absent; remove then keeps every camera.
		cameraInfos = (ArrayList<CameraInfoEx>) getIntent().getSerializableExtra("cameraInfoEx");
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.select_channel);
		((Button) findViewById(R.id.refresh_btn)).setOnClickListener(this);
		noDataLayout = (LinearLayout)findViewById(R.id.no_data_layout);
		exceptionLayout = (LinearLayout)findViewById(R.id.exception_layout);
		listView = (ListView) findViewById(R.id.device_list);
		loadCameras();
		titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {

			@Override
			public void onTitleClick(View v, TitleBar.Position position) {
				switch (position) {
				case STATE_LEFT_VIEW:
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	private void loadCameras() {
		cameraList = CameraInfoManager.getInstance().getCameraList();
		// With no cameras at all, or none left after the filtering below, only the no-data layout
		// is shown and no adapter is set.
		if(cameraList == null || cameraList.size() == 0){
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			exceptionLayout.setVisibility(View.GONE);
			return;
		}
		listView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
		exceptionLayout.setVisibility(View.GONE);
		List<CameraInfoEx> tempCameraList = remove(cameraList, cameraInfos);
		if(tempCameraList == null || tempCameraList.size() == 0){
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			exceptionLayout.setVisibility(View.GONE);
			return;
		}
		// Clearing first does not lose the filtered cameras, because remove returns a new list
		// whenever fullList is non-null. cameraList then holds only those cameras and backs the
		// adapter.
		cameraList.clear();
		cameraList.addAll(tempCameraList);
		DeviceListAdapter adapter = new DeviceListAdapter(this, cameraList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position indexes cameraList because the adapter was built on that same list.
		CameraInfoEx info = cameraList.get(position);
		intent.putExtra("deviceSerial", info.getDeviceSerial());
		intent.putExtra("channelNo", info.getChannelNo());
		intent.putExtra("screen_index", screenIndex);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_btn:
			loadCameras();
			break;
		default:
			break;
		}

	}
	
	// Returns the cameras of fullList whose id does not appear in removeList, as a new list
	private static List<CameraInfoEx> remove(List<CameraInfoEx> fullList, List<CameraInfoEx> removeList){
		if(fullList == null){
			return null;
		}
		if(removeList == null){
			return new ArrayList<CameraInfoEx>(fullList);
		}
		List<CameraInfoEx> list = new ArrayList<CameraInfoEx>();
		int allSize = fullList.size();
		int removeSize = removeList.size();
		// Keeps a camera only if no entry of removeList has an equal camera id, comparing every
		// pair. For example, ids A, B, C minus B give A, C, in their original order.
		for (int i = 0; i < allSize; i++) {
			boolean flag = false;
			for (int j = 0; j < removeSize; j++) {
				CameraInfoEx ex1 = fullList.get(i);
				CameraInfoEx ex2 = removeList.get(j);
				if(ex1.getCameraId().equals(ex2.getCameraId())){
					flag = true;
					break;
				}
			}
			if(!flag){
				list.add(fullList.get(i));
			}
		}
		return list;
	}
}
