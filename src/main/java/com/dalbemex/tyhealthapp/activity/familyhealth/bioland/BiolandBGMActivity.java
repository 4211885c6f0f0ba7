/*
 * Runs a blood glucose reading screen that talks to a Bluetooth LE meter through the bound
 * BluetoothLeService, parses the meter's framed replies and uploads the result. Connection and
 * notification events arrive as broadcasts. On connect, and after certain parsed packets, the code
 * sets CommandType and posts mRunnable, which forwards it to mHandler so that sendDataByte writes
 * the next command over mBluetoothGatt. getData stores incoming bytes in the cmdData ring and cuts
 * out packets that start with 0x55. It takes the device type from the information packet and
 * passes a glucose result through swithXueTang to the display. The shown value is kept in
 * healthMeaGlu and sent with healthMeasure when save is pressed, and a successful upload posts an
 * EventBus message and closes the screen.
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
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeasure;
import com.dalbemex.tyhealthapp.health.recvdata.MeasuerDataDetail;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.GluView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Bioland血糖仪数据采集界面
 */

public class BiolandBGMActivity extends BaseActivity implements View.OnClickListener,ResponseListener{

    private final static String TAG = BiolandBGMActivity.class.getSimpleName();

    private TextView realplay_pc300_tv_glu;
    /**
     * Set once a converted value has been shown, or at save time when a reading exists; reset by
     * the repeat button and after a successful upload.
     */
    private boolean bHaveData;
    private Button btnSave;
    private GluView gluView;
    /**
     * Created lazily by displayTransformationData; null means no reading since the screen opened,
     * the last repeat or the last upload.
     */
    private HealthMeaGlu healthMeaGlu;
    private HealthMeasure healthMeasure;

    /**
     * Intent extra keys read in onCreate; the address is what BluetoothLeService.connect is given.
     */
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";

    private String mDeviceName;
    private String mDeviceAddress;

    private BluetoothLeService mBluetoothLeService;
    /**
     * Taken from the service only after connect succeeds in onServiceConnected; until then it
     * stays null, and every command write goes through it.
     */
    private BluetoothGatt mBluetoothGatt;
    private ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics =
            new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
    private boolean mConnected = false;

    private final String LIST_NAME = "NAME";
    private final String LIST_UUID = "UUID";

    private Commands commands;
    private DataReader mDataReader;

    private Button btnRepeat;

    private final static int START = 0;
    private final static int BPM = 1;
    private final static int BGM = 2;
    public final static byte RESULT_PACKE = 0x03;

    /**
     * save_pointer is the next write slot in cmdData, get_pointer the next unread byte and
     * readbyes the count of unread bytes between them; times only counts the toast in getData.
     */
    private int times, get_pointer, save_pointer, readbyes,packetLength;
    private boolean loop;
    /**
     * Ring buffer for notification bytes; with 100 slots it holds at most 99 unread bytes, because
     * getData never lets the write index land on the read index.
     */
    private byte[] cmdData = new byte[100];
    /**
     * Holds the hex text of the last parsed packet until message 8 logs it.
     */
    private String notifyString = null;
    private String sequenceString = null;

    private byte[] sendDataByte;

    private PowerManager pm;

    private ImageView myImageView;
    byte[] Data = new byte[20];
    //发送命令
    private int CommandType = 0;

    /**
     * Built during activity construction, so it runs on the main thread. Messages 0, 1, 3 and 5
     * each send command 10 with that number as the second byte, then queue message 7 to log the
     * bytes just sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    sendDataByte((byte) 10, (byte) 0);
                    mHandler.sendEmptyMessage(7);
                    break;
                case 1:
                    sendDataByte((byte) 10, (byte) 1);
                    mHandler.sendEmptyMessage(7);
                    break;
                case 3:
                    sendDataByte((byte) 10, (byte) 3);
                    mHandler.sendEmptyMessage(7);
                    break;
                case 5:
                    sendDataByte((byte) 10, (byte) 5);
                    mHandler.sendEmptyMessage(7);
                    break;
                case 6:
                    // Writes the two raw bytes directly, without Commands and without the send
                    // log.
                    SampleGattAttributes.sendMessage(mBluetoothGatt, new byte[]{11, 10});
                    break;
                case 7:
                    // 输出已发送的命令
                    StringBuilder sendBuilder = new StringBuilder(sendDataByte.length);
                    // %02X on a byte prints its unsigned two-digit hex form, so 0xEE shows as EE
                    // rather than as a negative number.
                    for (byte byteChar : sendDataByte)
                        sendBuilder.append(String.format("%02X ", byteChar));
                    displaySendData(sendBuilder.toString());
                    break;
                case 8:
                    displayData(notifyString);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reads CommandType when it runs, not when it was posted, so an assignment made before the
     * delay ends changes what is sent.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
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
                default:
                    break;
            }
        }
    };

    /**
     * Appends each byte of data to dataPackage in order.
     */
    private void checkDataPackage(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            dataPackage.add(data[i]);
        }
    }

        // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }

			/*
             * Automatically connects to the device upon successful start-up
			 * initialization.
			 */
            if (mBluetoothLeService.connect(mDeviceAddress)) {
                // The GATT handle is kept only when connect reports success.
                mBluetoothGatt = mBluetoothLeService.getGatt();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared so onResume skips reconnecting while the service is gone.
            mBluetoothLeService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);


        final Intent intent = getIntent();
        mDeviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
        mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);
        commands = new Commands();
        btnRepeat = (Button) findViewById(R.id.btnRepeat);
        btnRepeat.setOnClickListener(this);

        // Resets the ring indexes so the first notification is written from slot 0.
        times = 0;
        get_pointer = 0;
        save_pointer = 0;
        readbyes = 0;

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // Binding creates the service if needed, and the connection callback then connects to
        // mDeviceAddress; both the bind and the receiver registered next are undone in onDestroy.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBluetoothLeService != null) {
            // Binding is asynchronous, so on the first resume the service may not be bound yet; in
            // that case the connect in onServiceConnected does the work.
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

        unregisterReceiver(mGattUpdateReceiver);
        unbindService(mServiceConnection);
        mBluetoothLeService = null;
    }

    // 从设备收到数据
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Action strings must match those added in makeGattUpdateIntentFilter, or the
            // broadcast never reaches this receiver.
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                mConnected = true;
                updateConnectionState(R.string.connected, 0xFF00FF00);
                invalidateOptionsMenu();
                // Starts the exchange: after 1 s mRunnable sends command 10 with 0, and the
                // information packet handled in getData then picks the next command.
                CommandType = 0;
                mHandler.postDelayed(mRunnable, 1000);

            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                mConnected = false;
                updateConnectionState(R.string.disconnected, 0xFFFF0000);
                invalidateOptionsMenu();
                clearUI();
                if (mBluetoothLeService != null) {
                    // Asks the service to reconnect at once, so a dropped link is retried without
                    // user action.
                    mBluetoothLeService.connect(mDeviceAddress);
                }

            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                if (mBluetoothGatt != null) {

                }

            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {

                byte[] notify = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_NOTIFY_DATA");
                if (notify != null) {
                    getData(notify);
                }

            }
        }
    };

    public final static byte INFORMATION_PACKE = 0x00;
    public final static byte START_PACKE = 0x01;
    public final static byte ACK_PACKE = 0x05;
    public final static byte HANDSHAKE_PACKET = 0x06;
    ArrayList<Byte> dataPackage = new ArrayList<Byte>();
    private byte deviceType = 1;

    /**
     * Called for each notification. It appends the bytes to the ring, then looks for one complete
     * packet and dispatches on its type byte Data[2]. At most one packet is parsed per call, so a
     * second packet already in the ring waits for the next notification.
     */
    private void getData(byte[] data) {
        int len = data.length;
        for (int i = 0; i < len; i++) {
            cmdData[save_pointer++] = data[i];
            readbyes++;
            if (save_pointer >= cmdData.length) {
                save_pointer = 0;
            }
            if (save_pointer == get_pointer) {
                // the ring is full: drop the oldest unread byte
                get_pointer = (get_pointer + 1) % cmdData.length;
                readbyes--;
            }
        }

        int k;
        boolean bageok = false;
        // Skips bytes until a 0x55 header sits at get_pointer, dropping each skipped byte from
        // readbyes. The byte after the header is the packet length. A packet is taken only when
        // that length is above 4 and all of its bytes have arrived. A header whose length is 4 or
        // less, or does not fit the ring, is skipped; otherwise the header stays put for the next
        // notification.
        while (save_pointer != get_pointer) {
            if (cmdData[get_pointer] != 0x55) {
                get_pointer++;
                if (get_pointer >= cmdData.length) {
                    get_pointer = 0;
                }
                readbyes--;
            } else {
                // k is a signed byte, so a length byte of 0x80 or above reads as negative and is
                // handled like a too-short length.
                k = cmdData[(get_pointer + 1) % cmdData.length];
                if (k > 4 && readbyes >= k) {
                    bageok = true;
                } else if ((k <= 4 || k >= cmdData.length) && readbyes >= 2) {
                    get_pointer = (get_pointer + 1) % cmdData.length;
                    readbyes--;
                    continue;
                }
                break;
            }
        }
        if (bageok) {
            packetLength = cmdData[(get_pointer + 1) % cmdData.length];
            if(packetLength<=0){
            	Toast.makeText(BiolandBGMActivity.this, "k=0"+"times"+times++, Toast.LENGTH_SHORT).show();
            	return;
            }
            // The copy starts at the 0x55 header, so Data[0] is 0x55, Data[1] the length and
            // Data[2] the type; for example 55 0E 00 … yields a 14-byte information packet.
            byte[] Data = new byte[packetLength];
            int i = 0;
            while (i < packetLength) {
                Data[i++] = cmdData[get_pointer++];
                readbyes--;
                if (get_pointer >= cmdData.length) {
                    get_pointer = 0;
                }
            }
            StringBuilder stringBuilder = new StringBuilder(Data.length);
            for (int j = 0; j < Data.length; j++)
                stringBuilder.append(String.format("%02X ", Data[j]));
            notifyString = stringBuilder.toString();
            // Message 8 logs notifyString on the main thread.
            mHandler.sendEmptyMessage(8);
            switch (Data[2]) {
                case 0x00:
                    // 信息包
                    if (Data.length < 14) {
                        break;
                    }
                    // The length check above guarantees index 13 exists; bytes 9 to 13 are kept as
                    // hex text and byte 5 picks the device type.
                    byte[] sequenceByte = { Data[9], Data[10], Data[11], Data[12], Data[13] };
                    StringBuilder sequenceBuilder = new StringBuilder(sequenceByte.length);
                    for (byte byteChar : sequenceByte)
                        sequenceBuilder.append(String.format("%02X ", byteChar));
                    sequenceString = sequenceBuilder.toString();
                    deviceType = Data[5];
                    // Type 1 is answered with command 10,1 and type 2 with 10,3, each 300 ms
                    // later; any other type sends nothing, and the exchange stops here.
                    if (deviceType == 0x01) {
                        CommandType = 1;
                        mHandler.postDelayed(mRunnable, 300);
                    } else if (deviceType == 0x02) {
                        CommandType = 3;
                        mHandler.postDelayed(mRunnable, 300);
                    }
                    break;
                // The cast makes the case match the signed value -18 that Data[2] holds for 0xEE.
                case (byte) 0xEE:
                    Toast.makeText(BiolandBGMActivity.this, "测量错误，请重新测量", Toast.LENGTH_LONG).show();
                    Log.e(TAG, "测量错误");
                    break;
                case 0x02://血压数据
                    // A type 0x02 packet whose Data[3] is 0 is ignored.
                    if (Data[3] == 0) {
                        break;
                    }
                    // Data[3]不为0时按结果包处理
                case 0x03://血糖数据
                    // deviceType comes from the last information packet, or is 1 if none arrived
                    // yet. A type 1 result needs bytes 9 to 12: a short at 9 and 10, byte 11 read
                    // unsigned and byte 12 signed. It is only logged, then command 10,5 follows.
                    if (deviceType == 0x01) {
                        if (Data.length < 13) {
                            break;
                        }
                        String s = "测量结果：" + getShort(Data, 9) + "/" + (Data[11] & 0xff) + "/" + Data[12];
                        Log.d(TAG, "测量结果:" + s);
                        CommandType = 5;
                        mHandler.postDelayed(mRunnable, 300);
                    } else if (deviceType == 0x02) {
                        // A type 2 result reads the short at bytes 9 and 10, shows it through
                        // swithXueTang and sends command 10,3 again 300 ms later.
                        if (Data.length < 11) {
                            break;
                        }
                        swithXueTang("" + getShort(Data, 9));
                        CommandType = 3;
                        mHandler.postDelayed(mRunnable, 300);
                    }
                    break;
                case 0x05:
                    Toast.makeText(BiolandBGMActivity.this, "测量结束", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    private void clearUI() {
    }

    @Override
    public int setLayout() {
        return R.layout.activity_blood_glu_measure;
    }

    @Override
    public void findView() {

        gluView = (GluView)findViewById(R.id.gluView);
        realplay_pc300_tv_glu = (TextView) findViewById(R.id.realplay_pc300_tv_glu);
        btnSave = (Button)findViewById(R.id.btnSave);
    }

    @Override
    public void setListener() {
        btnSave.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        // Stamps the measurement start time when the screen is built; the same healthMeasure goes
        // with every upload from this screen.
        setAppTitle("血糖");
        healthMeasure = new HealthMeasure();
        healthMeasure.setBeginDate(System.currentTimeMillis());
        healthMeasure.setMeasureTypeId("HealthMeasure");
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

    /**
     * Expects a plain decimal string such as 6.0. The same text goes to the label, to healthMeaGlu
     * as a BigDecimal and to gluView as a float.
     */
    private void displayTransformationData(String data) {
            realplay_pc300_tv_glu.setText(data);
            if(healthMeaGlu == null){
                healthMeaGlu = new HealthMeaGlu();
            }
            healthMeaGlu.setGluValue(new BigDecimal(data));
            gluView.setGluValue(Float.parseFloat(data));
            bHaveData = true;
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * 处理不同的事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                MeasuerDataDetail measData = new MeasuerDataDetail();
                // A stored reading forces bHaveData true, so save uploads whenever healthMeaGlu
                // exists.
                if(healthMeaGlu != null){
                    measData.setHealthMeaGlu(healthMeaGlu);
                    bHaveData = true;
                }
                if(bHaveData){
                    measData.setHealthMeasure(healthMeasure);
                    // Serializes measData with fastjson and uploads it for the party id stored
                    // under attentionPartyId; the activity, which implements ResponseListener, is
                    // passed in.
                    HttpRequest.SaveMeasureData(JSON.toJSONString(measData)
                            ,SharedPreUtil.getInstance().getData("attentionPartyId")
                            ,2
                            ,this
                            ,this
                            ,1);
                }
                break;
            case R.id.btnRepeat:
                // Clears the reading and sets the chart to 0, then sends command 10,0 at once
                // through message 0, restarting the exchange that follows connect.
                bHaveData = false;
                healthMeaGlu = null;
                gluView.setGluValue(0);
                mHandler.sendEmptyMessage(0);
                break;
            default:
                break;
        }
    }

    private void sendDataByte(byte message, byte command) {
        // Commands builds the frame from 0x5A and the two bytes; the result is kept in the
        // sendDataByte field so that message 7 can log it.
        sendDataByte = commands.getSystemdate((byte) 0x5A, message, command);
        Log.e(TAG, "535" + mBluetoothGatt);
        SampleGattAttributes.sendMessage(mBluetoothGatt, sendDataByte);
    }

    public static short getShort(byte[] b, int index) {
        // Reads a little-endian signed 16-bit value: b[index] is the low byte, masked to stay
        // unsigned, and b[index+1] is the high byte. For 2C 01 the result is 0x012C = 300, which
        // swithXueTang shows as 16.7.
        return (short) (((b[index + 1] << 8) | (b[index + 0] & 0xff)));
    }

    // 血糖值换算（除以18）
    public void swithXueTang(String s) {
        String result = null;
        // Divides the raw value by 18 and keeps one decimal, rounding half up: 108 gives 6.0, and
        // 100 gives 5.555..., shown as 5.6. The format always uses a dot as decimal separator.
        double xuetang = Double.parseDouble(s) / 18;
        NumberFormat nf = java.text.NumberFormat.getInstance(java.util.Locale.US);
        nf.setRoundingMode(RoundingMode.HALF_UP);// 四舍五入
        nf.setMinimumFractionDigits(1);// 保留一位小数
        nf.setMaximumFractionDigits(1);// 保留一位小数
        result = nf.format(xuetang);
        displayTransformationData("" + result);
    }

    @Override
    public void onSuccess(int requestType, String result) {
        // Only request type 2 is acted on; other successful responses are ignored.
        switch (requestType) {
            case 2:
                // After a successful upload, posts event code updateFamilyHealthDatas with position
                // 0, clears the reading and closes with RESULT_OK.
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.updateFamilyHealthDatas);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                eventMsg.setBundle(bundle);
                EventBus.getDefault().post(eventMsg);
                ToastUtils.getInstance().showToast("数据上传成功");
                bHaveData = false;
                healthMeaGlu = null;
                Intent returnIntent = new Intent();
                setResult(RESULT_OK,returnIntent);
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void onFailure(int requestType, String msg) {
        // Shows a toast for any failed request; bHaveData and healthMeaGlu stay set, so pressing
        // save again retries the upload.
        ToastUtils.getInstance().showToast("数据上传失败");
    }
}
