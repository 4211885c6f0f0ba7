/*
 * Shows a Bluetooth LE blood-pressure or glucose reading and uploads it. It binds
 * BluetoothLeService, connects to the address passed in the intent, and receives the service's
 * broadcasts through mGattUpdateReceiver. Notify bytes go into a 100-byte ring in getData, which
 * cuts out packets that start with 0x55 and acts on their type byte. Replies drive a command
 * sequence: getData or the receiver sets CommandType, posts mRunnable, and mRunnable turns
 * CommandType into an mHandler message that writes a frame. The Save button sends the collected
 * reading as JSON through HttpRequest, and onSuccess closes the screen.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth.bioland;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaGlu;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaNibp;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeasure;
import com.dalbemex.tyhealthapp.health.recvdata.MeasuerDataDetail;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NipView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener for both buttons and as the response listener for the upload
 * request.
 */
public class BiolandBPMActivity extends BaseActivity implements View.OnClickListener,ResponseListener {
    // 血压计
    public static final byte INFORMATION_PACKE = 0x00;
    /**
     * Command bytes passed to commands.getSystemdate when a frame is written. INFORMATION_PACKE is
     * also the reply type that getData matches to learn the device type.
     */
    public static final byte START_PACKE = 0x01;
    public static final byte RESULT_PACKE = 0x03;
    public static final byte ACK_PACKE = 0x05;
    public static final byte HANDSHAKE_PACKET = 0x06;

    private PowerManager pm;
    private final static String TAG = BiolandBPMActivity.class.getSimpleName();

    /**
     * Intent extra keys that onCreate reads for the device name and address.
     */
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    private String mDeviceName;
    private String mDeviceAddress;
    private ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics =
            new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
    private boolean mConnected = false;
    /**
     * Set only when connect reports success in onServiceConnected. Every frame that mHandler
     * writes goes through this handle.
     */
    private BluetoothGatt mBluetoothGatt;

    private BluetoothLeService mBluetoothLeService;
    private ImageView myImageView;
    private byte[] sendDataByte;
    private HealthMeaNibp healthMeaNibp;
    private HealthMeaGlu healthMeaGlu;
    private HealthMeasure healthMeasure;
    /**
     * Set when a reading is stored. Save uploads only while this is true, or while a pressure
     * reading exists.
     */
    private boolean bHaveData=false;
    private Button btnRepeat, btnSave;

    private DataReader mDataReader;

    private NipView nipview;
    private NipView nipviewx;
    /**
     * Code to manage Service lifecycle.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            // The service is bound in-process, so the binder can be cast to LocalBinder to reach
            // the service object.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }

            // The GATT handle is cached only when connect returns true. Otherwise mBluetoothGatt
            // keeps its earlier value.
            if (mBluetoothLeService.connect(mDeviceAddress)) {
                mBluetoothGatt = mBluetoothLeService.getGatt();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    private final String LIST_NAME = "NAME";
    private final String LIST_UUID = "UUID";
    private TextView realplay_pc300_tv_sys;
    private TextView realplay_pc300_tv_dia;

    /**
     * The action strings here must match those added in makeGattUpdateIntentFilter. An action
     * missing from the filter never reaches this receiver.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                mConnected = true;

                updateConnectionState(R.string.connected, 0xFF00FF00);
                invalidateOptionsMenu();

                // Starts the sequence: after one second mRunnable sends message 0, which writes
                // the INFORMATION request.
                CommandType = 0;
                mHandler.postDelayed(mRunnable, 1000);

            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                mConnected = false;
                updateConnectionState(R.string.disconnected, 0xFFFF0000);
                invalidateOptionsMenu();
                clearUI();
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                if (mBluetoothGatt != null) {

                }

            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {

                // Raw notify bytes. A packet may span several broadcasts or share one, so they are
                // passed to getData's ring instead of being parsed here.
                byte[] data = intent
                        .getByteArrayExtra("com.example.bluetooth.le.EXTRA_NOTIFY_DATA");


                if (data != null) {

                    getData(data);

                }
            }
        }
    };
    private int times;



    /**
     * Ring buffer for getData. save_pointer is the next write slot, get_pointer is the next unread
     * byte, and readbyes counts unread bytes. Both pointers wrap at cmdData.length.
     */
    private byte cmdData[] = new byte[100];
    private int packetLength;
    private int get_pointer, save_pointer;
    private boolean loop;
    private int readbyes;

    private void checkDataPackage(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            dataPackage.add(data[i]);
        }
    }

    /**
     * Appends the bytes to the ring, drops bytes up to the next plausible header, then handles at
     * most one complete packet per call. Any further buffered packet waits for the next notify.
     * Runs on the receiver's thread, and reply handling only schedules writes through mHandler.
     */
    private void getData(byte[] data) {
        byte Data[];
        int i;

        for (i = 0; i < data.length; i++) {
            // Writes first and wraps second, so save_pointer never indexes past the array.
            cmdData[save_pointer++] = data[i];
            readbyes++;
            if (save_pointer >= cmdData.length) {
                save_pointer = 0;
            }
            if (save_pointer == get_pointer) {
                // the ring is full: drop the oldest unread byte
                get_pointer = (get_pointer + 1) % cmdData.length;
                // One slot always stays empty so that a full ring is not confused with an empty
                // one. readbyes therefore stays at or below 99.
                readbyes--;
            }
        } // end of for(int i=0 ; i<count ;i++)

        boolean packetReady = false;
        // Ends when all buffered bytes have been scanned, or when a header is found and the length
        // check breaks out.
        while (save_pointer != get_pointer) {
            if ((int) cmdData[get_pointer] != 0x55) {
                get_pointer++;
                if (get_pointer >= cmdData.length) {
                    get_pointer = 0;
                }
                readbyes--;
                continue;
            }
            // header found: the byte after 0x55 holds the packet length
            int length = (int) cmdData[(get_pointer + 1) % (cmdData.length)];
            // The length is a signed byte covering the whole packet, header included. Once the
            // length byte has arrived, a length that can never form a packet (4 or less, negative
            // from 0x80 up, or not fitting the ring) drops the header. If too few bytes are
            // buffered, the header is left in place and checked again on the next call.
            if (readbyes >= 2 && (length <= 4 || length >= cmdData.length)) {
                get_pointer = (get_pointer + 1) % cmdData.length;
                readbyes--;
                continue;
            }
            // Example: a header with length 0x0D and only 10 bytes buffered is not ready. The loop
            // breaks with get_pointer still on the 0x55, and the later call that brings 13 bytes
            // hands over the packet.
            if (length > 4 && readbyes >= length) {
                packetReady = true;
            }
            break;
        }

        if (packetReady) {
            // Read again because the scan loop's length variable is local to that loop.
            packetLength = (int) cmdData[(get_pointer + 1) % (cmdData.length)];
            if (packetLength <= 0) {
                Toast.makeText(this, "k=0" + "times" + (times++),
                        Toast.LENGTH_SHORT).show();

            }else{
                // The packet is copied from the header on: Data[0] is 0x55, Data[1] is the length
                // and Data[2] is the type. get_pointer ends just past the packet.
                Data = new byte[packetLength];

                for (i = 0; i < packetLength; i++) {
                    Data[i] = cmdData[get_pointer++];
                    readbyes--;
                    if (get_pointer >= cmdData.length) {
                        get_pointer = 0;
                    }
                }

                StringBuilder sb = new StringBuilder(Data.length);
                for (byte byteChar : Data)
                    sb.append(String.format("%02X ", byteChar));
                notifyString = sb.toString();
                // The hex string is logged through mHandler, so it is read from notifyString after
                // this method returns. A second packet that arrives before the message runs
                // overwrites it.
                mHandler.sendEmptyMessage(8);

                // Each branch checks Data.length before reading fixed offsets, because the length
                // byte can be as low as 5.
                switch (Data[2]) {

                    case (byte) 0x02:
                        // Byte 3 must be 0. The value goes into the same view that later shows the
                        // final diastolic value.
                        if (Data[3] == 0 && Data.length > 6) {

                            // Bytes 5..6 hold the pressure as an unsigned little-endian 16-bit
                            // value. For example, bytes 5..6 = 0x78 0x00 show 120.
                            int pressure = getShort(Data, 5) & 0xffff;
                            realplay_pc300_tv_dia.setText(pressure + "");

                        }
                        break;
                    case (byte) 0x03:

                        // deviceType is learned from an earlier information packet and keeps its
                        // default of BPM until one arrives.
                        switch (deviceType) {
                            case BPM:
                                if (Data.length <= 12) {
                                    break;
                                }

                                // Example: bytes 9..10 = 0x78 0x00 and byte 11 = 0x50 give the
                                // text "测量结果：120/80/…", where byte 12 is a signed byte. The text
                                // is only logged.
                                String result = "测量结果：" + (int) getShort(Data, 9) + "/" + (Data[11] & 0xff) + "/" + Data[12];

                                setBloodPressResult((int) getShort(Data, 9) + "", (Data[11] & 0xff) + "");
                                Log.d(TAG, "测量结果:" + result);

                                // Answers the result with an ACK frame after 300 ms.
                                CommandType = 5;
                                mHandler.postDelayed(mRunnable, 300);
                                break;
                            case BGM:
                                if (Data.length <= 10) {
                                    break;
                                }
                                // Bytes 9..10 are the raw glucose value, and swithXueTang scales
                                // it for display.
                                swithXueTang((int) getShort(Data, 9) + "");
                                // Requests a result again after 300 ms instead of sending an ACK.
                                CommandType = 3;
                                mHandler.postDelayed(mRunnable, 300);
                                break;
                        }

                        break;

                    case (byte) 0xee:
                        Toast.makeText(this, "测量错误，请重新测量", Toast.LENGTH_LONG).show();
                        Log.e(TAG, "测量错误");
                        break;
                    case (byte) 0x05:
                        Toast.makeText(this, "测量结束", Toast.LENGTH_SHORT).show();
                        break;
                    case INFORMATION_PACKE:
                        // Bytes 5 and 9..13 are read below, so fewer than 14 bytes are skipped.
                        if (Data.length <= 13) {
                            break;
                        }

                        // These five bytes are kept only as a hex string, for example "01 02 0A 0B
                        // 0C ".
                        byte[] hardwareSequence={Data[9],Data[10],Data[11],Data[12],Data[13]};
                        StringBuilder sequenceBuilder = new StringBuilder(hardwareSequence.length);
                        for (byte byteChar : hardwareSequence)
                            sequenceBuilder.append(String.format("%02X ", byteChar));
                        sequenceString = sequenceBuilder.toString();

                        // 1 selects BPM, which starts a measurement. 2 selects BGM, which asks for
                        // the result. Any other value sends nothing more.
                        deviceType = Data[5];
                        if (deviceType == BPM) {
                            CommandType = 1;
                            mHandler.postDelayed(mRunnable, 300);

                        } else if (deviceType == BGM) {
                            CommandType = 3;
                            mHandler.postDelayed(mRunnable, 300);

                        }
                        break;
                }




            }

        }

    }

    /**
     * Passed from getData to mHandler case 8 for logging.
     */
    private String notifyString = null;
    private String sequenceString = null;
    byte[] Data = new byte[20];
    /**
     * Chooses which handler message mRunnable posts, and so which frame is written next.
     */
    private int CommandType = 0;
    /**
     * Both strings must parse as numbers, because Float.parseFloat and BigDecimal throw otherwise.
     * The pressure record is created on first use and then updated in place.
     */
    private void setBloodPressResult(String strSys, String strDia)
    {
        bHaveData=true;
        realplay_pc300_tv_sys.setText(strSys);
        realplay_pc300_tv_dia.setText(strDia);
        nipview.setResult(Float.parseFloat(strSys));
        nipviewx.setResult(Float.parseFloat(strDia));

        if(healthMeaNibp==null)
        {
            healthMeaNibp=new HealthMeaNibp();
        }
        healthMeaNibp.setDiaRate(new BigDecimal(strDia));
        healthMeaNibp.setSysRate(new BigDecimal(strSys));
    }
    private void clearUI() {

    }
    ArrayList<Byte> dataPackage = new ArrayList<Byte>();

    /**
     * Compared with byte 5 of the information packet.
     */
    private static final int BPM = 1;
    private static final int BGM = 2;

    /**
     * Used as a handler message: 0 writes the INFORMATION request and restarts the sequence.
     */
    private static final int START = 0;

    private byte deviceType = BPM;
    private Commands commands;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        final Intent intent = getIntent();
        mDeviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
        mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);


        commands = new Commands();





        realplay_pc300_tv_sys = (TextView) findViewById(R.id.realplay_pc300_tv_sys);
        realplay_pc300_tv_dia = (TextView) findViewById(R.id.realplay_pc300_tv_dia);
        nipview=(NipView)findViewById(R.id.nipview);
        nipviewx=(NipView)findViewById(R.id.nipviewx);


        btnRepeat=(Button)findViewById(R.id.btnRepeat);
        btnSave=(Button)findViewById(R.id.btnSave);
        btnRepeat.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // The ring is reset before the receiver is registered, so the first notify bytes land in
        // an empty ring.
        times = 0;
        get_pointer = 0;
        save_pointer = 0;
        readbyes = 0;
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        // Both are released in onDestroy.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());




        //初始化
        healthMeasure=new HealthMeasure();
        // The measurement start time, in milliseconds, is taken when the screen opens.
        healthMeasure.setBeginDate(System.currentTimeMillis());
        healthMeasure.setMeasureTypeId("HealthMeasure");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until the bind completes. In that case onServiceConnected makes the first connect
        // itself.
        if (mBluetoothLeService != null) {
            final boolean result = mBluetoothLeService.connect(mDeviceAddress);
            Log.d(TAG, "Connect request result=" + result);

        } else {
            Log.d(TAG, "mBluetoothLeService == null");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration and binding made in onCreate.
        unregisterReceiver(mGattUpdateReceiver);
        unbindService(mServiceConnection);
        mBluetoothLeService = null;
    }

    @Override
    public int setLayout() {
        return R.layout.activity_blood_pressure_measure;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setAppTitle("血压");
    }


    private void updateConnectionState(final int resourceId, final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void displayData(String data) {

        if (data != null) {

            Log.d("displayReceiveData", data);

        }
    }

    private void displaySendData(String data) {

        if (data != null) {

            Log.d("displaySendData", data);

        }
    }

    private void displayTransformationData(String data) {
        // A glucose meter's reading (text such as "6.0mmol"): shown, and kept for saving.
        Toast.makeText(this, "血糖：" + data, Toast.LENGTH_SHORT).show();
        healthMeaGlu = new HealthMeaGlu();
        // The "mmol" suffix is stripped so that BigDecimal parses text such as "6.0". The
        // Locale.US format used upstream gives a point as the separator.
        healthMeaGlu.setGluValue(new BigDecimal(data.replace("mmol", "")));
        bHaveData = true;
    }

    /**
     * Posts message 3 each second, which writes a RESULT request. The loop has no exit, and an
     * interrupt is only printed.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps CommandType n to handler message n. mHandler writes frames for 0, 1, 3 and 5 and raw
     * bytes for 6. Values outside 0..6 post nothing.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            switch (CommandType) {
                case 0:
                    mHandler.sendEmptyMessage(0);
                    break;
                case 1:
                    mHandler.sendEmptyMessage(1);
                    break;

                case 2:
                    mHandler.sendEmptyMessage(2);
                    break;
                case 3:
                    mHandler.sendEmptyMessage(3);
                    break;
                case 4:
                    mHandler.sendEmptyMessage(4);
                    break;
                case 5:
                    mHandler.sendEmptyMessage(5);
                    break;
                case 6:
                    mHandler.sendEmptyMessage(6);
                    break;
            }
        }
    };


    /**
     * Created with the default constructor, so messages run on the looper of the thread that
     * builds the activity. Each frame case then posts 7, which logs sendDataByte.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    sendDataByte((byte) 0x0A,INFORMATION_PACKE);
                    mHandler.sendEmptyMessage(7);
                    break;
                case 1:
                    sendDataByte((byte) 0x0A,START_PACKE);
                    mHandler.sendEmptyMessage(7);
                    break;
                case 3:
                    sendDataByte((byte) 0x0A,RESULT_PACKE);
                    mHandler.sendEmptyMessage(7);
                    break;
                case 5:
                    sendDataByte((byte) 0x0A, ACK_PACKE);
                    mHandler.sendEmptyMessage(7);
                    break;
                case 6:
                    // Written directly, so sendDataByte, and the log from case 7, keep the
                    // previous frame.
                    byte[] b = {(byte) 0x0B, (byte) 0x0A};
                    SampleGattAttributes.sendMessage(mBluetoothGatt, b);
                    break;
                case 7:
                    // Reads the sendDataByte field. It works only after a frame has been built by
                    // the sendDataByte method.
                    StringBuilder sbSend = new StringBuilder(sendDataByte.length);
                    for (byte byteChar : sendDataByte)
                        sbSend.append(String.format("%02X ", byteChar));
                    displaySendData(sbSend.toString());
                    break;
                case 8:
                    displayData(notifyString);
                    break;

            }

        }
    };

    /**
     * Save uploads the stored reading. Repeat clears it and restarts from the INFORMATION request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:

                MeasuerDataDetail measData=new  MeasuerDataDetail();
                // A stored pressure reading alone is enough to allow the upload.
                if(healthMeaNibp!=null)
                {
                    measData.setHealthMeaNibp(healthMeaNibp);
                    bHaveData=true;
                }
                // Set even when null, so the JSON may carry only the pressure part.
                measData.setHealthMeaGlu(healthMeaGlu);
                if(bHaveData) {
                    measData.setHealthMeasure(healthMeasure);
                    // The JSON is sent with the id stored under "attentionPartyId". onSuccess acts
                    // only when it is called with what 2.
                    HttpRequest.SaveMeasureData(JSON.toJSONString(measData), SharedPreUtil.getInstance().getData("attentionPartyId"),2, this, this, 1);
                }
                break;
            case R.id.btnRepeat:
                bHaveData=false;
                healthMeaNibp=null;
                healthMeaGlu=null;
                mHandler.sendEmptyMessage(START);
                break;
        }
    }

    private void sendDataByte(byte leng, byte commandType) {
        // Outgoing frames begin with 0x5a and a length byte of 0x0A, while incoming packets begin
        // with 0x55. The frame is kept in the field so that message 7 can log it.
        sendDataByte = commands.getSystemdate((byte) 0x5a, leng, commandType);

        Log.e(TAG, "535" + mBluetoothGatt);
        SampleGattAttributes.sendMessage(mBluetoothGatt, sendDataByte);
    }
    /**
     * Little-endian: b[index] is the low byte and b[index + 1] the high byte. Example: 0x2C 0x01
     * gives 300. A high byte of 0x80 or more gives a negative short. The live pressure read masks
     * the result with 0xffff, but the result reads do not.
     */
    public static short getShort(byte[] b, int index) {
        return (short) ((b[index + 1] << 8) | ((b[index + 0] & 0xff)));
    }

    /**
     * Throws on text that is not numeric. Rounds half-up to one decimal, so 108 gives 6.0; the
     * separator is always a point.
     */
    public void swithXueTang(String s) {
        // Example: 100 / 18 = 5.555…, which is shown as "5.6mmol".
        double d = Double.parseDouble(s);
        d = (d / 18);
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setMinimumFractionDigits(1);
        nf.setMaximumFractionDigits(1);
        displayTransformationData(nf.format(d) + "mmol");
    }


    /**
     * The four actions that mGattUpdateReceiver handles.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    @Override
    public void onSuccess(int iWhat, String result) {
        // Posts EventMsg updateFamilyHealthDatas with position 0, clears the reading, returns
        // RESULT_OK and closes.
        if(iWhat==2)
        {
            // Tells other screens that the family health data has changed, with position 0 in the
            // bundle.
            EventMsg eventMsg = new EventMsg();
            eventMsg.setMsgCode(EventBusCode.updateFamilyHealthDatas);
            Bundle bd = new Bundle();
            bd.putInt("position", 0);
            eventMsg.setBundle(bd);
            EventBus.getDefault().post(eventMsg);

            //保存成功则重置变量
            ToastUtils.getInstance().showToast("数据上传成功");
            bHaveData=false;
            healthMeaNibp=null;
            healthMeaGlu=null;
            Intent it=new Intent();
            setResult(RESULT_OK,it);
            finish();

        }
    }

    @Override
    public void onFailure(int iWhat, String msg) {
        // The reading is kept, so Save can be pressed again.
        ToastUtils.getInstance().showToast("数据上传失败");
    }
}
