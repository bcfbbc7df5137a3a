/*
 * Routes call audio to a Bluetooth headset over SCO while enabled, and otherwise to a wired
 * headset or the speaker. setBluetoothListener(true) switches the audio mode, registers two
 * broadcast receivers and makes a first open attempt; setBluetoothListener(false) unregisters them
 * and closes SCO. Every open goes through openBluetoothSco, which uses isChooseOpen as a guard and
 * sets a retry budget. startOpenBluetoothSco then checks the preconditions, and retryOpen tries
 * again once a second until the budget runs out. The SCO receiver marks success when the link
 * connects, and closeBluetoothSco resets the shared flags. All of this state lives in one
 * process-wide singleton.
 */
package com.taltalia.publico.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvplayer.audio.AudioPlayerManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class QvBluetoothHelper {
	/**
	 * Last SCO audio state seen by the receiver, used to drop repeated broadcasts; it starts at 0
	 * and is reset to 0 on close, so a disconnected (0) broadcast right after either point is
	 * filtered as a repeat.
	 */
	private int lastConnectState = 0;
	/**
	 * Remaining retries, decremented before it is tested; with a budget of 2, a failing open is
	 * retried at 2→1 and 1→0, and closes at 0→-1, giving two delayed retries after the first
	 * attempt.
	 */
	private int retryCount;
	/**
	 * Null until the first setSpeakState call, so that call always applies the speakerphone
	 * setting; later calls touch AudioManager only when the value changes.
	 */
	private Boolean isOpenSpeak;
	private boolean isOpenSuccess;
	private boolean isEnable;
	/**
	 * True from the moment an open is requested until closeBluetoothSco; it blocks re-entry into
	 * openBluetoothSco and makes a pending timer retry do nothing once cleared.
	 */
	private boolean isChooseOpen;
	private boolean isRecording;
	private BroadcastReceiver blueToothScoReceiver;
	private BroadcastReceiver blueToothStateChangeReceiver;
	private final CompositeDisposable disposableBluetooth = new CompositeDisposable();

	public static QvBluetoothHelper getInstance() {
		return SingletonHolder.instance;
	}

	private QvBluetoothHelper() {

	}

	/**
	 * The audio mode is set on every call, even when the receivers are already registered; the
	 * early return below only keeps them from being registered twice.
	 */
	public void setBluetoothListener(boolean isOpen) {
		isEnable = isOpen;
		AudioManager manager = getManager();
		if (manager != null) {
			if (isOpen) {
				manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			} else {
				manager.setMode(AudioManager.MODE_NORMAL);
			}
		}
		if (isOpen) {
			// Both receivers are always created and cleared together, so checking both tells
			// whether they are registered.
			if ((blueToothScoReceiver != null) &&
					(blueToothStateChangeReceiver != null)) {
				return;
			}

			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			filter.addAction(Intent.ACTION_HEADSET_PLUG);

			blueToothScoReceiver = getBluetoothScoReceiver();
			blueToothStateChangeReceiver = getBluetoothStateChangeReceiver();

			SDKVariates.applicationContext.registerReceiver(blueToothScoReceiver
					, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
			SDKVariates.applicationContext.registerReceiver(blueToothStateChangeReceiver, filter);
			setSpeakState();
			// The initial attempt gets a budget of 2 retries, while opens triggered by device
			// events use 8.
			openBluetoothSco(2);
		} else {
			if ((blueToothScoReceiver != null) &&
					(blueToothStateChangeReceiver != null)) {
				// Each unregister is guarded on its own, so a failure on the first still lets the
				// second be unregistered and both fields be cleared.
				try {
					SDKVariates.applicationContext.unregisterReceiver(blueToothScoReceiver);
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
				}
				try {
					SDKVariates.applicationContext.unregisterReceiver(blueToothStateChangeReceiver);
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
				}
				blueToothStateChangeReceiver = null;
				blueToothScoReceiver = null;
				closeBluetoothSco();
			}
		}
	}

	public void setRecordStatus(boolean isRecording) {
		this.isRecording = isRecording;
	}

	private void openBluetoothScoSuccess() {
		AudioPlayerManager.getInstance().onBlueToothStateChange();
	}

	/**
	 * Returns null when the application context is unset or has no audio service; every caller
	 * checks for null and skips its work.
	 */
	public AudioManager getManager() {
		if (SDKVariates.applicationContext == null) {
			LogUtil.e("applicationContext is null!");
			return null;
		}
		AudioManager manager =
				(AudioManager) SDKVariates.applicationContext.getSystemService(Context.AUDIO_SERVICE);
		if (manager == null) {
			LogUtil.e("audio manger is null");
		}
		return manager;
	}

	public boolean isEnable() {
		return isEnable;
	}

	private void openBluetoothSco(int reCount) {
		if (isChooseOpen) {
			LogUtil.i("open filter");
			return;
		}
		isChooseOpen = true;
		retryCount = reCount;
		startOpenBluetoothSco();
	}

	private void setSpeakState() {
		// The speaker is on only when no headset of either kind is connected.
		boolean speak = !(isConnectHeadset() || isBluetoothHeadsetConnected());
		if (isOpenSpeak == null || (speak != isOpenSpeak)) {
			LogUtil.i("setSpeakerphoneOn: " + speak);
			AudioManager manager = getManager();
			if (manager != null) {
				manager.setSpeakerphoneOn(speak);
			}
			isOpenSpeak = speak;
		}
	}

	private void openBluetoothSco() {
		openBluetoothSco(8);
	}

	/**
	 * The checks run in priority order: a wired headset wins and closes SCO, and a missing
	 * Bluetooth headset schedules a retry because the device may still be coming up. A platform
	 * without off-call SCO support closes, and an already-on SCO returns without using the retry
	 * budget.
	 */
	private void startOpenBluetoothSco() {
		AudioManager manager = getManager();
		if (manager == null) {
			return;
		}

		if (manager.isWiredHeadsetOn()) {
			LogUtil.d("headset connected");
			closeBluetoothSco();
			return;
		}

		if (!isBluetoothHeadsetConnected()) {
			LogUtil.d("sco: No bluetooth device connected");
			retryOpen();
			return;
		}

		if (!manager.isBluetoothScoAvailableOffCall()) {
			LogUtil.d("sco: System do not support bluetooth record");
			closeBluetoothSco();
			return;
		}

		if (manager.isBluetoothScoOn()) {
			LogUtil.i("sco: The sco has opened, dot not repeat");
			return;
		}
		LogUtil.i("sco: Beginning to open the sco");
		manager.setBluetoothScoOn(true);
		manager.startBluetoothSco();
		setSpeakState();
		// Only an immediate failure to turn SCO on is retried here; completion of the link is
		// reported later through the SCO receiver.
		if (manager.isBluetoothScoOn()) {
			if (!isChooseOpen) {
				closeBluetoothSco();
			}
		} else {
			retryOpen();
		}
	}

	/**
	 * Clearing the composite first leaves at most one pending timer. The timer fires on the main
	 * thread after one second and restarts the attempt only if no close has happened in the
	 * meantime.
	 */
	private void retryOpen() {
		if (getManager() == null) {
			return;
		}
		retryCount--;
		if (retryCount < 0) {
			LogUtil.i("retry count out");
			closeBluetoothSco();
		} else {
			LogUtil.i("retry: " + retryCount);
			disposableBluetooth.clear();
			Observable.timer(1, TimeUnit.SECONDS)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<Long>() {
						@Override
						public void onSubscribe(Disposable d) {
							disposableBluetooth.add(d);
						}

						@Override
						public void onNext(Long aLong) {
							if (isChooseOpen) {
								startOpenBluetoothSco();
							}
						}

						@Override
						public void onError(Throwable e) {

						}

						@Override
						public void onComplete() {

						}
					});
		}
	}

	/**
	 * Speaker state and pending retries are updated on every call; the SCO teardown runs only if
	 * an open was requested or succeeded, so a second close does no more than those first two
	 * steps.
	 */
	private void closeBluetoothSco() {
		AudioManager manager = getManager();
		if (manager == null) {
			return;
		}
		setSpeakState();
		disposableBluetooth.clear();
		if (!isChooseOpen && !isOpenSuccess) {
			return;
		}

		LogUtil.i("close");
		isChooseOpen = false;
		isOpenSuccess = false;
		lastConnectState = 0;
		manager.setBluetoothScoOn(false);
		manager.stopBluetoothSco();
		LogUtil.i("bluetooth close success");
	}

	public boolean isConnectHeadset() {
		AudioManager manager = getManager();
		boolean isConnect = isBluetoothHeadsetConnected() ||
				(manager != null && manager.isWiredHeadsetOn());
		LogUtil.i("is connect headset: " + isConnect);
		return isConnect;
	}

	/**
	 * True only when a default adapter exists, is enabled, and has the headset profile connected.
	 */
	private boolean isBluetoothHeadsetConnected() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() &&
				mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET)
						== BluetoothHeadset.STATE_CONNECTED;
	}

	/**
	 * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
	 * initialisation makes that creation happen once.
	 */
	private static class SingletonHolder {
		private static final QvBluetoothHelper instance = new QvBluetoothHelper();
	}

	/**
	 * The listener of bluetooth sco state change
	 */
	private BroadcastReceiver getBluetoothScoReceiver() {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				//0 for disconnect, 1 for connect, 2 for connecting, -1 for error
				int connectState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -2);
				// A missing extra reads as -2, which falls to the default branch unless it repeats
				// the previous value.
				if (connectState == lastConnectState) {
					LogUtil.i("connect state filter, value: " + connectState);
					return;
				}
				lastConnectState = connectState;
				switch (connectState) {
					case 0://-1 is for error, 0 is for disconnect
						LogUtil.i("bluetooth soc connect state: disconnected");
						// A dropped link spends one more retry from the remaining budget; the
						// timer restarts the open only if isChooseOpen is still set.
						retryOpen();
						isOpenSuccess = false;
						break;

					case 1:
						LogUtil.i("bluetooth soc connect state: connected");
						// A connected state counts as success only when this helper requested the
						// open.
						if (isChooseOpen) {
							isOpenSuccess = true;
							openBluetoothScoSuccess();
						}
						break;

					case -1:
						LogUtil.i("bluetooth soc connect state: error");
						closeBluetoothSco();
						break;

					case 2:
						LogUtil.i("bluetooth soc connect state: connecting");
						break;

					default:
						LogUtil.i("bluetooth soc connect state: " + connectState);
						break;
				}
			}
		};
	}

	private BroadcastReceiver getBluetoothStateChangeReceiver() {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Maps the action to a small code for the second switch; any other action leaves
				// -1 and does nothing.
				int mask = -1;
				switch (action) {
					case Intent.ACTION_HEADSET_PLUG:
						mask = 0;
						break;

					case BluetoothDevice.ACTION_ACL_CONNECTED:
						mask = 1;
						break;

					case BluetoothDevice.ACTION_ACL_DISCONNECTED:
						mask = 2;
						break;

					default:
						break;
				}

				switch (mask) {
					case 0:
						// The "state" extra is 1 when a wired headset is plugged in; plugging one
						// closes SCO, and unplugging reopens it only if a Bluetooth headset is
						// connected.
						boolean isHeadsetEnable = (intent.getIntExtra("state", -1) == 1);
						LogUtil.d("headset enable: " + isHeadsetEnable);
						setSpeakState();
						if (isHeadsetEnable) {
							closeBluetoothSco();
						} else {
							if (isBluetoothHeadsetConnected()) {
								openBluetoothSco();
							}
						}
						break;

					case 1:
						LogUtil.d("sco: A bluetooth device has connected");
						// The no-argument overload gives a budget of 8 retries.
						openBluetoothSco();
						break;

					case 2:
						LogUtil.d("sco: The bluetooth device has disconnected");
						closeBluetoothSco();
						break;

					default:
						break;

				}
			}
		};
	}
}
