/*
 * Keeps one shared record of the Bluetooth scan state and of the devices found by a scan. A caller
 * hands over the raw device list with setmLeDevices, then calls bluetoothDevice2Bean to turn it
 * into name-and-address beans. Lookups, status updates and the BLE check all read that bean list,
 * so they see nothing until the conversion has run.
 */
package com.dalbemex.tyhealthapp.service.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * <p>描述：蓝牙当前扫描状态</p> 
 */  
public class BluetoothStatue {
	private static BluetoothStatue mBluetoothStatue;
	
	private boolean isScanning =  false;
	/**
	 * Starts at MODE_SCANNED, meaning no scan is running; the setter stores any int unchecked.
	 */
	public int currentScanStatue = MODE_SCANNED;
	public final static int MODE_SCANNING = 100;//开始扫描
	public final static int MODE_SCANNED = 101;//扫描结束
	
	/**
	 * Connection codes handed to setDevieBeanStatue and stored on each bean.
	 */
	public final static int MODE_NO_CONNECT = 0;//未连接
	public final static int MODE_CONNECTING = 1;//连接中
	public final static int MODE_CONNECT = 2;//连接成功
	public final static int MODE_CONNECT_FAIL = 3;//连接失败
	
	private ArrayList<BluetoothDevice> mLeDevices;
	private ArrayList<BluetoothDeviceBean> mBluetoothDeviceBeans;
	
	private BluetoothStatue(){
		
	}
	
	/**
	 * Creates the single instance lazily, inside a class lock so that concurrent first calls share
	 * one object.
	 */
	public static BluetoothStatue getInstence(){
		synchronized (BluetoothStatue.class) {
			if(mBluetoothStatue == null){
				mBluetoothStatue = new BluetoothStatue();
			}
		}
		return mBluetoothStatue;
	}
	
	/**
	 * Reuses the same list object, clears it and adds one bean per device, so a list returned
	 * earlier by getmBluetoothDeviceBeans sees the rebuild; with no devices it ends up empty.
	 */
	public void bluetoothDevice2Bean(){
		if(mBluetoothDeviceBeans == null){
			mBluetoothDeviceBeans = new ArrayList<BluetoothDeviceBean>();
		}
		mBluetoothDeviceBeans.clear();
		if(mLeDevices != null && mLeDevices.size() > 0){
			for(BluetoothDevice device:mLeDevices){
				BluetoothDeviceBean blueDeviceBean = new BluetoothDeviceBean();
				blueDeviceBean.setDeviceName(device.getName());
				blueDeviceBean.setMacAddress(device.getAddress());
				mBluetoothDeviceBeans.add(blueDeviceBean);
			}
		}

	}
	
	/**
	 * Stores the reference only; the beans stay unchanged until bluetoothDevice2Bean runs.
	 */
	public void setmLeDevices(ArrayList<BluetoothDevice> mLeDevices) {
		this.mLeDevices = mLeDevices;
	}
	
	public int getDeviceSize(){
		return (mBluetoothDeviceBeans != null && mBluetoothDeviceBeans.size()>0)?mBluetoothDeviceBeans.size():0;
	}
	
	public ArrayList<BluetoothDeviceBean> getmBluetoothDeviceBeans() {
		return mBluetoothDeviceBeans;
	}
	
	/**
	 * Returns the first bean whose name matches exactly (case-sensitive); an empty name or an
	 * empty list gives null.
	 */
	public BluetoothDeviceBean getDevieBean(String deviceName){
		if(mBluetoothDeviceBeans != null && mBluetoothDeviceBeans.size()>0){
			if(!TextUtils.isEmpty(deviceName)){
				for(BluetoothDeviceBean bean:mBluetoothDeviceBeans){
					if(deviceName.equals(bean.getDeviceName())){
						return bean;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Unlike getDevieBean, this keeps looping, so every bean with that name gets the status: two
	 * devices both named "A" are both updated.
	 */
	public void setDevieBeanStatue(String deviceName,int statue){
		if(mBluetoothDeviceBeans != null && mBluetoothDeviceBeans.size()>0){
			if(!TextUtils.isEmpty(deviceName)){
				for(int i=0;i<mBluetoothDeviceBeans.size();i++){
					if(deviceName.equals(mBluetoothDeviceBeans.get(i).getDeviceName())){
						mBluetoothDeviceBeans.get(i).setConnectStatue(statue);
					}
				}
			}
		}
	}
	
	/**
	 * 是否为BLE设备（PC_300SNT、PC-200、PC-100 除外）
	 */
	public boolean isBLEDavice(int i){		
		// Names are compared ignoring case, so "pc-200" is excluded as well; i indexes the bean
		// list built by bluetoothDevice2Bean.
		if ("PC_300SNT".equalsIgnoreCase(mBluetoothDeviceBeans.get(i).getDeviceName())
			|| "PC-200".equalsIgnoreCase(mBluetoothDeviceBeans.get(i).getDeviceName()) 
			|| "PC-100".equalsIgnoreCase(mBluetoothDeviceBeans.get(i).getDeviceName())) {
			return false;
		}else{
			return true;
		}
		
	}

	public int getCurrentScanStatue() {
		return currentScanStatue;
	}
	public void setCurrentScanStatue(int currentScanStatue) {
		this.currentScanStatue = currentScanStatue;
	}
	
	
}
