/*
 * Implements the AstSdk facade over a native SDK: most public calls take the shared lock, validate
 * their arguments, pass them to nativeSdk and turn validation failures into listener callbacks.
 * The constructor creates the native SDK, wires the static callback bridges, installs the listener
 * and ConnectionManager, and starts a signature check thread. init checks the connection and the
 * server, initialises the native side, records the app identity in InformationStore and sets state
 * to INITIALIZED; getAstChannel and registerUpdate read that state. exit reverses init and
 * releases channels, web views and cookies. Secrets arrive as char arrays, are wrapped in
 * SecureString and are wiped in finally blocks.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import app.bridge.AppLogger;
import app.bridge.ChannelImpl;
import app.bridge.ClassKeyProvider;
import app.bridge.ComponentType;
import app.bridge.ApiException;
import app.bridge.AppConfigStore;
import app.bridge.BtDevice;
import app.bridge.BtDeviceRegistry;
import app.bridge.CallbackDelegate;
import app.bridge.ConnectionManager;
import app.bridge.ConnectivityReceiver;
import app.bridge.ErrorCode;
import app.bridge.InformationStore;
import app.bridge.KeystorageCallbacks;
import app.bridge.KeystorageImpl;
import app.bridge.MacroSdkImpl;
import app.bridge.MessagingCallbacks;
import app.bridge.MessagingImpl;
import app.bridge.OfflineFunctionsBridge;
import app.bridge.OfflineFunctionsImpl;
import app.bridge.SecureString;
import app.bridge.SessionCleaner;
import app.bridge.SignatureVerifier;
import app.bridge.UpdateBridge;
import app.bridge.UpdateImpl;
import app.bridge.Validator;
import app.bridge.WebViewController;
import app.bridge.WhitelistDownloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Debug;
import android.webkit.WebView;
import android.widget.Toast;

import com.selrira.midapp.ast.api.AstKeystorage;
import com.selrira.midapp.ast.api.AstKeystorageListener;
import com.selrira.midapp.ast.api.AstLogListener;
import com.selrira.midapp.ast.api.AstOfflineFunctions;
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener;
import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.AstUpdate;
import com.selrira.midapp.ast.api.AstUpdateListener;
import com.selrira.midapp.ast.api.AstWebViewListener;
import com.selrira.midapp.ast.api.astchannel.AstChannel;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstConfirmation;
import com.selrira.midapp.ast.api.enums.AstCookieCleaning;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstPropertyOwner;
import com.selrira.midapp.ast.api.enums.AstPropertyType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason;
import com.selrira.midapp.ast.api.information.AstInformation;
import com.selrira.midapp.ast.api.macro.AstMacroSdk;
import com.selrira.midapp.ast.api.messaging.AstMessaging;
import com.selrira.midapp.ast.api.messaging.AstMessagingListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementierung des AstSdk. Leitet die Aufrufe synchronisiert an das
 * native SDK weiter. Nutzt für die Verbindung {@link ConnectionManager}.
 */
public class SdkApiImpl implements AstSdk {
	
	
	
	
	
	/**
	 * Source component that reportDeviceError puts on native alerts. Handlers that call
	 * reportErrorFrom with the exception's own source do not use it.
	 */
	private static final ComponentType errorSource = ComponentType.ROUTER;
	
	/**
	 * Tag attached to every log line this class writes, including those from the signature thread.
	 */
	private static final String logTag = AppLogger.tagFor(SdkApiImpl.class);
	
	/**
	 * Ein Objekt zu dem von App abgesetzte Befehle synchronisiert werden
	 * können.
	 */
	private final Object lock = new Object();
	
	/**
	 * Dies ist die Schnittstelle, die dieses Objekt zu nativen SDK herstellt.
	 */
	private final SdkInterface nativeSdk = new SdkInterface();
	
	
	
	
	/**
	 * Wird benutzt, um Callbacks an den Listener weiterzureichen
	 */
	private SdkCallback listener;
	/**
	 * Update-Handler weiterreichen.
	 */
	private UpdateBridge updateHandler;
	/**
	 * Update Listener weiterreichen.
	 */
	private CallbackDelegate updateListener;
	/**
	 * Objekt zum Einpielen von Daten des HW Leser.
	 */
	private BtDevice btDevice;
	/**
	 * Connectivity Receiver umd Verbindungsinformationen mitzubekommen
	 */
	private ConnectivityReceiver connectivityReceiver;
	
	/**
	 * Verbindungsmanager
	 */
	private ConnectionManager connection;
	
	/**
	 * Macro-SDK, das von getMacroSdk() zurückgegeben wird
	 */
	private MacroSdkImpl macroSdk;
	
	/**
	 * Weiterreichen von Ereignissen an den AstSdkListener
	 */
	private EventDispatcher eventDispatcher;
	
	
	
	/**
	 * Der Gerätetyp für Reports. Immer Virtual Device.
	 */
	private static final AstDeviceType deviceType = AstDeviceType.VIRTUALDEVICE;
	
	/**
	 * Zustandsvariable, die für Benachrichtigungen über Sequenzen nach
	 * initialisieren und deakitivieren benutzt wird.
	 */
	private SdkState state = SdkState.UNINITIALIZED;
	
	
	
	/**
	 * Die Channels, zugeordnet nach Thread-ID
	 */
	private HashMap<Long, AstChannel> channels = new HashMap<Long, AstChannel>();
	
	/**
	 * Holds one WebViewController per activity, so createWebView can reuse an existing view. The
	 * close methods guard it with the instance monitor, not with lock. createWebView reads and
	 * writes it without holding either.
	 */
	private HashMap<Activity, WebViewController> webViews = new HashMap<Activity, WebViewController>();
	
	/**
	 * Konstruktor für den API Layer. Exit wird bei Fehlern
	 * ausgeführt.
	 */
	public SdkApiImpl(Context _context, SdkCallback _listener) {
		// Without the native library nothing below can work, so the constructor reports the error
		// to the listener and returns early; every field except state and listener then keeps its
		// initial value; init reports the error again, other calls are not guarded against that.
		if (!ClassKeyProvider.nativeLoaded) {
			AppLogger.LOG.tag(logTag).arg(ErrorDetail.ERROR_NATIVE_LIBRARY_NOT_EXIST.toString()).log();
			_listener.onReport(deviceType,
					ErrorDetail.ERROR_NATIVE_LIBRARY_NOT_EXIST.code);
			this.listener = _listener;
			return;
		}
		this.state = SdkState.UNINITIALIZED;
		// The app's own launch intent, with CLEAR_TOP and NEW_TASK set, is passed to createSdk
		// together with the assets.
		String packageName = _context.getPackageName();
		Intent intent = _context.getPackageManager().getLaunchIntentForPackage(
				packageName);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The dispatcher wraps the listener, and its handler classes go to createSdk. The status
		// that createSdk returns is only logged, so a failure there does not stop the constructor.
		this.eventDispatcher = new EventDispatcher(_listener);
		int status = this.nativeSdk.createSdk(
				EventDispatcher.getHandlerClasses(), _context,
				_context.getAssets(), intent);
		// The macro SDK must exist before setListener runs below, because setListener calls
		// macroSdk.setListener.
		this.macroSdk = new MacroSdkImpl(this, _listener);
		// After the native SDK exists, the wrapper callbacks are set and the init checks run. The
		// static bridges are then called in a fixed sequence: events, native loading, offline
		// functions, keystorage, updates, the BT registry and messaging.
		this.nativeSdk.setJavaWrapperCallbacks(SdkInit.getCleanerClasses());
		SdkInit.runInitChecks();
		EventDispatcher.dispatchPendingEvents();
		SdkInterface.loadNative();
		OfflineFunctionsBridge.dispatchCallbacks();
		KeystorageCallbacks.dispatchPendingCallbacks();
		UpdateBridge.dispatchUpdates();
		BtDeviceRegistry.initialize();
		MessagingCallbacks.dispatchPendingCallbacks();
		AppLogger.LOG.tag(logTag).arg("<- create native sdk returned ").arg(status)
				.log();
		// The logger receives the context only here, after the native setup steps have already
		// logged.
		AppLogger.initialize(_context);
		// setListener stores the context in SdkContextHolder and creates the ConnectionManager.
		// init and exit use that context to register and unregister the connectivity receiver.
		this.setListener(_context, _listener);
		this.showDevelopmentWarning(_context);
		// Verification runs on its own thread, so the constructor does not wait for it. Its
		// outcome reaches the app only as appExit or as a native alert.
		new SignatureCheckThread(_listener).start();
		
		// While the process is waiting for a debugger, the listener is asked to exit with status
		// 15. The constructor still continues and returns normally afterwards.
		if (Debug.waitingForDebugger()) {
			AppLogger.LOG.tag(logTag).message(10023).log();
			
			_listener.appExit(15);
		}
		
		// A build fingerprint starting with "generic" also leads to appExit, here with status 116.
		// Like the debugger check, this only calls the listener.
		if (Build.FINGERPRINT.startsWith("generic")) {
			AppLogger.LOG.tag(logTag).message(10024).log();
			
			_listener.appExit(116);
		}
	}
	
	
	/**
	 * Returns the WebView for the activity. When a controller already exists, only the URL is
	 * reloaded with the client locale; the whitelist and error text passed in are not applied
	 * again. Otherwise the whitelist is copied into a set, empty when null, and a new controller
	 * gets it with the error HTML. A null url creates the view without loading a page. A malformed
	 * url is rethrown as ERROR_INVALID_URL_FORMAT, and an IllegalArgumentException as the
	 * illegal-argument code.
	 */
	private WebView createWebView(Activity activity, String url,
			List<String> urlWhitelist, String errorMsg, final AstWebViewListener webViewListener)
					throws SdkException {
		
		// is there already a webview for the activity?
		if (this.webViews.get(activity) != null) {
			AppLogger.LOG.tag(logTag).message(10072).log();
			// updating already existing WebView
			this.webViews.get(activity).loadUrl(url,
					this.getInformation().getClientInformation().getLocale());
			return this.webViews.get(activity).getWebView();
		}
		
		Set<String> whitelist = urlWhitelist == null
				? new HashSet<String>() : new HashSet<String>(urlWhitelist);
		
		try {
			WebViewController controller = new WebViewController(activity,
					whitelist, this.listener, webViewListener);
			controller.setOverrideHtml(errorMsg);
			if (url != null) {
				// The URL object is built only to check the format. A MalformedURLException skips
				// both loadUrl and the registration below.
				new URL(url);
				controller.loadUrl(url,
						this.getInformation().getClientInformation().getLocale());
			}
			
			// The controller is registered only after the error page and the optional URL load
			// succeed, so a failed creation leaves no entry behind.
			this.webViews.put(activity, controller);
			
			return controller.getWebView();
		}
		catch (IllegalArgumentException e) {
			throw new SdkException(errorSource,
					ErrorCode.ERROR_MID_VIEW_ILLEGAL_ARGUMENT_EXCEPTION.code);
		}
		catch (MalformedURLException e) {
			throw new SdkException(errorSource,
					ErrorCode.ERROR_INVALID_URL_FORMAT.code);
		}
	}
	
	
	
	
	
	
	/**
	 * Löst einen Report Callback an dem Listener aus. {@link ErrorDetail}
	 *
	 * @param _code
	 *            Der Fehler
	 */
	private void reportError(int _code) {
		// Reports only to the listener; nothing goes to the native side, unlike reportDeviceError.
		this.listener.onReport(deviceType, _code);
	}
	
	
	
	/**
	 * Meldet einen Fehler über den nativen Alert mit der
	 * Standard-Fehlerquelle.
	 *
	 * @param _type
	 *            Der Gerätetyp.
	 * 
	 * @param _code
	 *            Der Fehler
	 * 
	 */
	private void reportDeviceError(AstDeviceType _type, int _code) {
		// Sends the error to the native alert with ROUTER as the source. The listener's onReport
		// is not called.
		this.reportErrorFrom(_type, SdkApiImpl.errorSource, _code);
	}
	
	
	
	/**
	 * Führt einen Alert über das Device auf der nativen Seite durch. Es kommt
	 * kein Rückgabewert.
	 */
	private void alertDevice(AstDeviceType _device, int _type, int _code) {
		// The device goes to native by its key. No result or exception comes back to Java.
		this.nativeSdk.doAlert(_device.getKey(), _type, _code);
	}
	
	
	
	/**
	 * Sagt dem Device dass ein Fehler in einer bestimmten Komponente eingetreten
	 * ist und zeigt nichts in der Java Umgebung an.
	 */
	private void reportErrorFrom(AstDeviceType _device, ComponentType _source,
			int _code) {
		// The component id is passed as the alert type. ROUTER, or the exception's own source,
		// therefore ends up in the native alert.
		this.alertDevice(_device, _source.getId(), _code);
	}
	
	
	/**
	 * Gibt den Zustand des AstSdk Layers zurück.
	 *
	 * @return Aktueller Zustand des SDKs
	 */
	public final SdkState getState() {
		// Read without taking lock, while init and exit write the field under lock.
		return this.state;
	}
	
	
	/**
	 * Zeigt einen Hinweis an, wenn die nativen Bibliotheken keine
	 * Release-Bibliotheken sind.
	 */
	public final void showDevelopmentWarning(Context _context) {
		// The native value returned here decides the outcome: 1 only logs, while 0, 2 or any other
		// value also shows a long toast.
		int buildType = this.nativeSdk.nb_15();
		AppLogger.LOG.tag(logTag).message(10026).arg(buildType).log();
		if (buildType != 1) {
			Toast.makeText(_context,
					"Development native libraries\nDo not release!",
					Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Threat Um die Signatur der SDK libs zu prüfen und ein Apuruch
	 * durchzuführen wenn es nicht korrekt ist.
	 */
	public final class SignatureCheckThread extends Thread {
		
		/**
		 * Der äußere Bereich
		 */
		private SdkApiImpl outer;
		
		/**
		 * Der Zuhörer um Rückmeldungen hervorzuführen
		 */
		private SdkCallback listener;
		
		
		
		
		/**
		 * Konstruktor für die Signaturrüfungsfunktion
		 *
		 * @param _listener
		 *            Listener für den Abbruch
		 */
		public SignatureCheckThread(SdkCallback _listener) {
			super();
			// The enclosing instance is kept only to raise a device alert when verification
			// throws.
			this.outer = SdkApiImpl.this;
			this.listener = _listener;
		}
		
		
		@Override
		public final void run() {
			try {
				// A false result asks the app to exit with status 517, and true does nothing. Any
				// Throwable, errors included, is logged and reported as a signature-verification
				// alert for VIRTUALDEVICE; no exit is requested in that case.
				if (!SignatureVerifier.verify()) {
					this.listener.appExit(517);
				}
			}
			catch (Throwable e) {
				AppLogger.LOG.tag(logTag).message(10025).arg(e).log();
				
				outer.reportDeviceError(AstDeviceType.VIRTUALDEVICE,
						ErrorDetail.ERROR_NATIVE_LIBRARY_SIGNATURE_VERIFICATION
								.code);
			}
		}
	}
	
	
	/**
	 * Setzt sich in Zusammenarbeit mit SDK als Ereignisempfänger für
	 * Rückgaben weiter. Stellt außerdem den globalen Kontext bereit.
	 *
	 * @param _context
	 *            Aktueller Adroid Kontext
	 * 
	 * @param _listener
	 *            Ein Objekt das von {@link AstSdkListener} abgeleitet ist
	 */
	public final void setListener(Context _context, SdkCallback _listener) {
		// The context is stored before the null check, so a null listener still replaces the
		// global context before the NullPointerException. Each call creates a new
		// ConnectionManager, and init, openWebView and getAppConfigParameterData use the latest
		// one.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10027).log();
			
			SdkContextHolder.INSTANCE.setContext(_context);
			
			if (_listener == null) {
				throw new NullPointerException("AstSdkListener is null");
			}
			this.listener = _listener;
			// The callback is set statically on EventDispatcher, so it applies to that class as a
			// whole and not to one dispatcher instance.
			EventDispatcher.setCallback(this.listener);
			this.macroSdk.setListener(this.listener);
			this.connection = new ConnectionManager(this.listener);
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10028).log();
		}
	}
	
	
	
	
	@Override
	public void closeWebView(final Activity activity) {
		AppLogger.LOG.tag(SdkApiImpl.logTag).message(10073).log();
		// Takes the instance monitor, not lock. exit calls closeWebViews while holding lock, so on
		// that path lock is taken before this.
		synchronized (this) {
			final SdkApiImpl owner = this;
			final WebViewController controller = this.webViews.get(activity);
			// An activity without a controller returns at once, after removing the key.
			if (controller == null) {
				this.webViews.remove(activity);
				return;
			}
			// Clearing the view has to happen on the UI thread. The map entry is removed inside
			// the runnable, so until the runnable runs a new openWebView for the same activity
			// still finds and reuses the old controller. The runnable clears the controller it
			// was posted for, which a second close or closeWebViews may already have removed.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					controller.loadUrl("about:blank", null);
					controller.clearWebView();
					owner.webViews.remove(activity);
				}
			});
			
		}
	}
	
	@Override
	public void closeWebViews() {
		AppLogger.LOG.tag(SdkApiImpl.logTag).message(10074).log();
		synchronized (this) {
			// Runnables are posted to each activity's UI thread and usually run after the map has
			// been cleared below. The views are therefore blanked later, after this method has
			// returned.
			for (final Map.Entry<Activity, WebViewController> entry : this.webViews
					.entrySet()) {
				if (entry.getValue() != null && entry.getKey() != null) {
					
					entry.getKey().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							entry.getValue().loadUrl("about:blank", null);
							entry.getValue().clearWebView();
							entry.setValue(null);
							
						}
					});
					
				}
			}
			// The map is empty as soon as this returns, so an openWebView after this point builds
			// a fresh controller.
			this.webViews.clear();
			
			
		}
	}
	
	
	/**
	 * Ruft die Deaktivierung im nativen SDK ohne Geräte-ID auf.
	 */
	@Override
	@Deprecated
	public void deactivate() {
		// Passes null as the device id to the same native call that doDeactivate uses.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10081).log();
			
			this.nativeSdk.doDeactivate(null);
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10082).log();
		}
		
	}
	
	@Override
	public void doActivation(AstDeviceType _device, String _user, String _serialnumber,
			String _activationPassword) {
		// The String form converts its arguments and delegates, so locking, validation and wiping
		// happen only in the char[] version.
		this.doActivation(_device, SecureString.toCharArray(_user),
				_serialnumber, SecureString.toCharArray(_activationPassword));
	}
	
	@Override
	public void doActivation(AstDeviceType _device, char[] _user,
			String _serialnumber, char[] _activationPassword) {
		
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10044).arg(_serialnumber).message(10045).log();
			
			// The values are wrapped before the try, so the finally block can wipe them on every
			// path, including validation failures.
			SecureString activationPassword = new SecureString(_activationPassword);
			SecureString user = new SecureString(_user);
			
			try {
				// prüfe auf richtig formatiertes Gerät und Aktivierungspasswort
				Validator.check(_device);
				Validator.check(activationPassword);
				
				// The user goes as UTF-8 and the password as Latin-1 bytes. Nothing returned by
				// the native call is read here.
				this.nativeSdk.doActivation(_device.getKey(),
						user.getUtf8Bytes(), _serialnumber,
						activationPassword.getLatin1Bytes());
			}
			catch (ApiException e) {
				this.listener.onActivationEnd(_device, e.getStatus());
				this.listener.onReport(_device, e.getDetail().code);
			}
			catch (SdkException e) {
				this.reportDeviceError(_device, e.code);
			}
			finally {
				SecureString.wipe(activationPassword);
				SecureString.wipe(user);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10046).log();
		}
	}
	
	
	@Override
	public void doActivation(AstDeviceType _device, char[] _user,
			String _serialnumber, char[] _activationPassword,
			char[] _activationCode) {
		
		// Same flow as the four-argument version, with the activation code added as UTF-8 bytes.
		// The code itself is not validated and is wiped with the others.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10047).arg(_serialnumber).message(10048).log();
			
			SecureString activationPassword = new SecureString(_activationPassword);
			SecureString user = new SecureString(_user);
			SecureString activationCode = new SecureString(_activationCode);
			
			try {
				// prüfe auf richtig formatiertes Gerät und Aktivierungspasswort
				Validator.check(_device);
				Validator.check(activationPassword);
				
				this.nativeSdk.doActivation(_device.getKey(),
						user.getUtf8Bytes(), _serialnumber,
						activationPassword.getLatin1Bytes(),
						activationCode.getUtf8Bytes());
			}
			catch (ApiException e) {
				this.listener.onActivationEnd(_device, e.getStatus());
				this.listener.onReport(_device, e.getDetail().code);
			}
			catch (SdkException e) {
				this.reportDeviceError(_device, e.code);
			}
			finally {
				SecureString.wipe(activationPassword);
				SecureString.wipe(user);
				SecureString.wipe(activationCode);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10049).log();
		}
	}
	
	
	
	
	@Override
	public void doCheckServerReachable() {
		// There is no validation or state check; the call goes straight to native while lock is
		// held.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10126).log();
			
			this.nativeSdk.doCheckServerReachable();
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10127).log();
		}
		
	}
	
	
	@Override
	public void doConnectHwDevice(String _address) {
		// The address is logged and forwarded without any check.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10106).arg(_address).message(10107).log();
			
			this.nativeSdk.doConnectHwDevice(_address);
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10108).log();
		}
	}
	
	
	@Override
	public void doDeactivate(String _deviceId) {
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10083).arg(_deviceId).message(10084).log();
			
			this.nativeSdk.doDeactivate(_deviceId);
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10085).log();
		}
		
	}
	
	@Override
	public void doDetectHwDevices() {
		
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10104).log();
			
			this.nativeSdk.doDetectHwDevices();
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10105).log();
		}
		
	}
	
	
	@Override
	public void doDisconnectHwDevice() {
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10109).log();
			
			try {
				// Cookies are cleared only when the connection is CONNECTED. If reading the state
				// throws, the error goes to the listener and the cookies are cleared anyway. The
				// native disconnect runs in every case.
				if (this.connection.getState() == ConnectionManager.ConnectionState.CONNECTED) {
					// clear the cookie jar if there is a connection
					ChannelImpl.clearCookies();
				}
			}
			catch (SdkException e1) {
				this.reportError(e1.code);
				ChannelImpl.clearCookies();
			}
			
			this.nativeSdk.doDisconnectHwDevice();
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10110).log();
		}
		
	}
	
	
	@Override
	public void doGetProperty(AstDeviceType _device, String _location,
			AstPropertyOwner _owner) {
		
		// Device, owner and location are checked in that order, and the first failure ends the
		// checks. The location value actually sent comes from Validator.checkedValue. A failure
		// gives onGetPropertyEnd with null and zero arguments. An SdkException is alerted with its
		// own source, not ROUTER.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10094).log();
			
			try {
				Validator.check(_device);
				Validator.check(_owner);
				Validator.check(_location);
				
				this.nativeSdk
						.doGetProperty(_device.getKey(),
								Validator.checkedValue(_location),
								_owner.getKey());
			}
			catch (ApiException e) {
				this.listener.onGetPropertyEnd(_device, e.getStatus(), null,
						null, 0, 0);
				this.listener.onReport(_device, e.getDetail().code);
			}
			catch (SdkException e) {
				this.reportErrorFrom(_device, e.source, e.code);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10095).log();
		}
		
	}
	
	
	@Override
	public void doGetPropertyRequest(AstDeviceType _device) {
		
		// Only ApiException is caught here. A validation failure is reported through the Begin
		// callback, not an End callback.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10096).log();
			
			try {
				Validator.check(_device);
				
				this.nativeSdk.doGetPropertyRequest(_device.getKey());
			}
			catch (ApiException e) {
				this.listener.onGetPropertyBegin(_device, e.getStatus());
				this.listener.onReport(_device, e.getDetail().code);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10097).log();
		}
		
	}
	
	
	@Override
	public void doLogin(AstDeviceType _device, String _password, String _reset) {
		
		this.doLogin(_device, SecureString.toCharArray(_password), _reset);
	}
	
	
	@Override
	public void doLogin(AstDeviceType _device, char[] _password, String _reset) {
		// _reset is forwarded unchanged. The password is sent as UTF-8 and wiped afterwards.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10050).arg(_device).message(10051).log();
			
			SecureString password = new SecureString(_password);
			
			try {
				Validator.check(_device);
				
				this.nativeSdk.doLogin(_device.getKey(),
						password.getUtf8Bytes(), _reset);
			}
			catch (ApiException e) {
				this.listener.onLoginEnd(_device, e.getStatus(), null, null, 0,
						0);
				this.listener.onReport(_device, e.getDetail().code);
			}
			catch (SdkException e) {
				this.reportDeviceError(_device, e.code);
			}
			finally {
				SecureString.wipe(password);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10052).log();
		}
		
	}
	
	@Override
	public void doPinChange(AstDeviceType _device,
			AstConfirmation _confirmation, String _pinOld, String _pinNew) {
		this.doPinChange(_device, _confirmation,
				SecureString.toCharArray(_pinOld),
				SecureString.toCharArray(_pinNew));
	}
	
	
	@Override
	public void doPinChange(AstDeviceType _device,
			AstConfirmation _confirmation, char[] _pinOld, char[] _pinNew) {
		// Only the device and the confirmation are validated. Both PINs go as UTF-8 bytes and are
		// wiped in finally.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10061).arg(_confirmation).message(10062).log();
			
			SecureString pinOld = new SecureString(_pinOld);
			SecureString pinNew = new SecureString(_pinNew);
			try {
				Validator.check(_device);
				Validator.check(_confirmation);
				
				this.nativeSdk.doPinChange(_device.getKey(),
						_confirmation.getKey(), pinOld.getUtf8Bytes(),
						pinNew.getUtf8Bytes());
			}
			catch (ApiException e) {
				this.listener.onPinChangeEnd(_device, e.getStatus(), 0);
				this.listener.onReport(_device, e.getDetail().code);
			}
			catch (SdkException e) {
				this.reportDeviceError(_device, e.code);
			}
			finally {
				SecureString.wipe(pinOld);
				SecureString.wipe(pinNew);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10063).log();
		}
		
	}
	
	@Override
	public void doPinChangeRequest(AstDeviceType _device) {
		// Like doGetPropertyRequest, a failed device check yields onPinChangeBegin with the
		// failure status.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10058).arg(_device).message(10059).log();
			
			try {
				Validator.check(_device);
				
				this.nativeSdk.doPinChangeRequest(_device.getKey());
			}
			catch (ApiException e) {
				this.listener.onPinChangeBegin(_device, e.getStatus());
				this.listener.onReport(_device, e.getDetail().code);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10060).log();
		}
		
	}
	
	@Override
	public void doPinRequired(AstDeviceType _device,
			AstConfirmation _confirmation, String _password) {
		this.doPinRequired(_device, _confirmation,
				SecureString.toCharArray(_password));
	}
	
	
	@Override
	public void doPinRequired(AstDeviceType _device,
			AstConfirmation _confirmation, char[] _password) {
		// A validation failure yields onPinRequiredEnd with 0 as its last argument. The password
		// is sent as UTF-8.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10055).arg(_confirmation).message(10056).log();
			
			SecureString password = new SecureString(_password);
			try {
				Validator.check(_device);
				Validator.check(_confirmation);
				
				this.nativeSdk.doPinRequired(_device.getKey(),
						_confirmation.getKey(), password.getUtf8Bytes());
			}
			catch (ApiException e) {
				this.listener.onPinRequiredEnd(_device, e.getStatus(), 0);
				this.listener.onReport(_device, e.getDetail().code);
			}
			catch (SdkException e) {
				this.reportDeviceError(_device, e.code);
			}
			finally {
				SecureString.wipe(password);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10057).log();
		}
		
	}
	
	
	@Override
	public void doPinUnblock(String _newPin, String _cancelCode) {
		this.doPinUnblock(SecureString.toCharArray(_newPin),
				SecureString.toCharArray(_cancelCode));
	}
	
	@Override
	public void doPinUnblock(char[] _newPin, char[] _cancelCode) {
		
		// No device is passed, so every report names MIDENTITY. Both values are validated and sent
		// as Latin-1, unlike the UTF-8 PINs of doPinChange. A validation failure yields
		// onPinUnblockEnd with -1.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10086).log();
			
			SecureString newPin = new SecureString(_newPin);
			
			SecureString cancelCode = new SecureString(_cancelCode);
			
			try {
				Validator.check(newPin);
				Validator.check(cancelCode);
				
				this.nativeSdk.doPinUnblock(newPin.getLatin1Bytes(),
						cancelCode.getLatin1Bytes());
			}
			catch (SdkException e) {
				this.reportDeviceError(AstDeviceType.MIDENTITY, e.code);
			}
			catch (ApiException e) {
				this.listener.onPinUnblockEnd(e.getStatus(), -1);
				this.listener.onReport(AstDeviceType.MIDENTITY,
						e.getDetail().code);
			}
			finally {
				SecureString.wipe(newPin);
				SecureString.wipe(cancelCode);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10087).log();
		}
		
	}
	
	
	
	@Override
	public void doReactivation(String _user, String _deviceId,
			String _password) {
		this.doReactivation(SecureString.toCharArray(_user), _deviceId,
				SecureString.toCharArray(_password));
		
	}
	
	@Override
	public void doReactivation(char[] _user, String _deviceId,
			char[] _serialnumber) {
		// Only the serial value is validated. The user goes as UTF-8 and the serial as Latin-1,
		// and every report names VIRTUALDEVICE.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10053).log();
			
			SecureString user = new SecureString(_user);
			
			SecureString serial = new SecureString(_serialnumber);
			
			try {
				Validator.check(serial);
				
				this.nativeSdk.doReactivation(user.getUtf8Bytes(), _deviceId,
						serial.getLatin1Bytes());
			}
			catch (SdkException e) {
				this.reportDeviceError(AstDeviceType.VIRTUALDEVICE, e.code);
			}
			catch (ApiException e) {
				this.listener.onReActivationEnd(e.getStatus());
				this.listener.onReport(AstDeviceType.VIRTUALDEVICE,
						e.getDetail().code);
			}
			finally {
				SecureString.wipe(user);
				SecureString.wipe(serial);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10054).log();
		}
		
		
	}
	
	@Override
	public AstMessaging doRegisterMessaging(AstMessagingListener _listener) {
		
		
		// The MessagingCallbacks instance is not kept; it is built for its side effects before
		// collectHandlers gathers what is passed to native. Each call returns a new MessagingImpl
		// bound to this SDK, the messaging listener and the SDK listener.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10134).log();
			
			new MessagingCallbacks(_listener);
			
			this.nativeSdk.doRegisterMessaging(MessagingCallbacks
					.collectHandlers());
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10135).log();
			
			return new MessagingImpl(this, _listener, this.listener);
		}
	}
	
	
	@Override
	public AstOfflineFunctions doRegisterOfflineFunctions(AstOfflineFunctionsListener _listener) {
		// Same pattern as messaging: construct the bridge, register its classes natively, then
		// return a fresh OfflineFunctionsImpl.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10122).log();
			
			new OfflineFunctionsBridge(_listener);
			
			this.nativeSdk.doRegisterOfflineFunctions(OfflineFunctionsBridge.registerClasses());
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10123).log();
			
			return new OfflineFunctionsImpl(this, _listener, this.listener);
		}
	}
	
	
	@Override
	public void doSetProperty(AstDeviceType _device, String _location,
			byte[] _data, AstPropertyType _type, AstPropertyOwner _owner,
			int _offset, int _size) {
		
		// The type is checked inline, between the device and the owner, with
		// PARAM_PROPERTY_TYPE_IS_NULL. _data, _offset and _size reach native unchecked. A
		// validation failure yields onSetPropertyEnd with -1, -1.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10092).log();
			
			try {
				Validator.check(_device);
				
				if (_type == null) {
					throw new ApiException(AstStatus.INVALID_PARAMETER,
							ErrorDetail.PARAM_PROPERTY_TYPE_IS_NULL);
				}
				
				Validator.check(_owner);
				Validator.check(_location);
				
				this.nativeSdk.doSetProperty(_device.getKey(),
						Validator.checkedValue(_location), _data, _type.getKey(),
						_owner.getKey(), _offset, _size);
			}
			catch (ApiException e) {
				this.listener.onSetPropertyEnd(_device, e.getStatus(), -1, -1);
				this.listener.onReport(_device, e.getDetail().code);
			}
			catch (SdkException e) {
				this.reportErrorFrom(_device, e.source, e.code);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10093).log();
		}
		
	}
	
	
	@Override
	public void doSetPropertyRequest(AstDeviceType _device) {
		
		// Only the device is checked. A failure yields onSetPropertyBegin with the failure status.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10090).log();
			
			try {
				Validator.check(_device);
				
				this.nativeSdk.doSetPropertyRequest(_device.getKey());
			}
			catch (ApiException e) {
				this.listener.onSetPropertyBegin(_device, e.getStatus());
				this.listener.onReport(_device, e.getDetail().code);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10091).log();
		}
		
	}
	
	@Override
	public void doSetUserId(String _user) {
		// The user id is passed through without validation or a state check.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10128).log();
			
			this.nativeSdk.doSetUserId(_user);
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10129).log();
		}
	}
	
	@Override
	public void doTransaction(AstDeviceType _device,
			AstConfirmation _confirmation, String _data) {
		// _data is sent as a plain String, not wrapped in SecureString. Only ApiException is
		// caught, and it yields onTransactionEnd.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10064).arg(_confirmation).message(10065).log();
			
			try {
				Validator.check(_device);
				Validator.check(_confirmation);
				
				this.nativeSdk.doTransaction(_device.getKey(),
						_confirmation.getKey(), _data);
			}
			catch (ApiException e) {
				this.listener.onTransactionEnd(_device, e.getStatus());
				this.listener.onReport(_device, e.getDetail().code);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10066).log();
		}
		
	}
	
	@Override
	public void doTransportPin(String _transportPin, String _newPin) {
		this.doTransportPin(SecureString.toCharArray(_transportPin),
				SecureString.toCharArray(_newPin));
		
	}
	
	@Override
	public void doTransportPin(char[] _transportPin, char[] _newPin) {
		
		// Same shape as doPinUnblock: both values are validated and sent as Latin-1, and reports
		// name MIDENTITY. A validation failure yields onTransportPinEnd.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10088).log();
			
			SecureString transport = new SecureString(_transportPin);
			
			SecureString newPin = new SecureString(_newPin);
			
			try {
				Validator.check(transport);
				Validator.check(newPin);
				
				this.nativeSdk.doTransportPin(transport.getLatin1Bytes(),
						newPin.getLatin1Bytes());
			}
			catch (SdkException e) {
				this.reportDeviceError(AstDeviceType.MIDENTITY, e.code);
			}
			catch (ApiException e) {
				this.listener.onTransportPinEnd(e.getStatus());
				this.listener.onReport(AstDeviceType.MIDENTITY,
						e.getDetail().code);
			}
			finally {
				SecureString.wipe(transport);
				SecureString.wipe(newPin);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10089).log();
		}
		
	}
	
	@Override
	public void enableAtcResynchronizationDuringNextLogin() {
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10136).log();
			
			// Unlike the plain forwarders, this rejects an UNINITIALIZED state itself. It reports
			// UNEXPECTED_COMMAND_STATE_UNINITIALIZED and returns without calling native.
			if (this.state == SdkState.UNINITIALIZED) {
				this.reportError(ErrorDetail.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.code);
				
				AppLogger.LOG.tag(SdkApiImpl.logTag).message(10137).log();
				
				return;
			}
			
			this.nativeSdk.enableAtcResynchronizationDuringNextLogin();
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10138).log();
		}
		
	}
	
	
	@Override
	public void enableCookieSharing(boolean enable) {
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10078).arg(enable).message(10079).log();
			
			// Set through a static ChannelImpl method rather than on a channel instance.
			ChannelImpl.setCookieSharing(enable);
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10080).log();
		}
	}
	
	
	@Override
	public void exit(int _status) {
		// Defaults to WITH_COOKIE_CLEANING.
		this.exit(_status, AstCookieCleaning.WITH_COOKIE_CLEANING);
	}
	
	@Override
	public void exit(int _status, AstCookieCleaning _cleaning) {
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10075).log();
			
			// A receiver exists only after a successful init. Without one, only a log line is
			// written.
			if (this.connectivityReceiver != null) {
				SdkContextHolder.INSTANCE.getContext().unregisterReceiver(
						this.connectivityReceiver);
				this.connectivityReceiver = null;
			}
			else {
				AppLogger.LOG.tag(SdkApiImpl.logTag).message(10076).log();
			}
			
			
			// The stored identifier, secret and version are reset before the native exit.
			InformationStore.INSTANCE.getEditor().reset();
			
			SessionCleaner.INSTANCE.clean();
			
			this.nativeSdk.exit(_status);
			this.state = SdkState.UNINITIALIZED;
			
			// channels has its own monitor because getAstChannel also locks it. Each channel is
			// released and the map emptied, so getAstChannel after a new init creates fresh
			// channels.
			synchronized (this.channels) {
				for (AstChannel channel : this.channels.values()) {
					((ChannelImpl) channel).release();
				}
				
				this.channels.clear();
			}
			
			// Takes the instance monitor while lock is held. The views are blanked later, on UI
			// threads.
			this.closeWebViews();
			
			// Cookies are cleared last, and only for WITH_COOKIE_CLEANING. Because equals is
			// called on the constant, a null _cleaning counts as no cleaning.
			if (AstCookieCleaning.WITH_COOKIE_CLEANING.equals(_cleaning)) {
				ChannelImpl.clearCookies();
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10077).log();
		}
		
	}
	
	@Override
	public byte[] getAppConfigParameterData() {
		// Runs without lock. Each call reloads AppConfigStore from the connection and returns its
		// bytes. On IOException or SdkException the error goes to the listener and null is
		// returned.
		try {
			AppConfigStore.INSTANCE.load(this.connection.openAppConfig());
			
			return AppConfigStore.INSTANCE.toBytes();
		}
		catch (IOException e) {
			this.reportError(ErrorDetail.READ_APP_CONFIG_FAILED.code);
		}
		catch (SdkException e) {
			this.reportError(e.code);
		}
		
		return null;
	}
	
	@Override
	public AstChannel getAstChannel() {
		// One channel per calling thread, keyed by thread id, and each ChannelImpl receives the
		// shared map. Example: thread 7 calls twice and gets the same channel; if isAlive was
		// false at the second call, the old channel is removed, its connection closed and a new
		// one stored. Before INITIALIZED the method logs and returns null.
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10101).log();
			
			if (this.state.isAtLeast(SdkState.INITIALIZED)) {
				Long threadId = Thread.currentThread().getId();
				
				synchronized (this.channels) {
					if (this.channels.get(threadId) == null) {
						this.channels.put(threadId, new ChannelImpl(this.channels));
					}
					else if (!((ChannelImpl) this.channels.get(threadId))
							.isAlive()) {
						this.channels.remove(threadId).closeConnection();
						this.channels.put(threadId, new ChannelImpl(this.channels));
					}
				}
				
				AppLogger.LOG.tag(SdkApiImpl.logTag).message(10103).log();
				
				return this.channels.get(threadId);
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10102).log();
		}
		
		return null;
	}
	
	@Override
	public InputStream getHardenedDownload(URL _url) {
		// Runs without lock. Returns null whenever no stream was obtained, and the cause reaches
		// the listener through a callback.
		InputStream download = null;
		
		if (_url == null || _url.toExternalForm() == null) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10111).log();
			
			this.listener.onReport(SdkApiImpl.deviceType,
					ErrorDetail.PARAM_URL_IS_NULL.code);
		}
		else {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10112).arg(_url.toExternalForm()).message(10113).log();
			
			try {
				// The whitelist is read from the app config at call time and cast to List<String>.
				// An object that is not a List throws ClassCastException, reported as
				// PARAM_INVALID_WHITELIST_TYPE.
				Object whitelist = this.listener
						.getAppConfigParameter(AstConfigParameter.WHITELIST);
				
				download = new WhitelistDownloader((List<String>) whitelist)
						.download(_url);
			}
			catch (SdkException e) {
				// Two downloader codes become onUrlBlocked, with a whitelist or certificate
				// reason, instead of a report. Any other SdkException is alerted with its own
				// source.
				if (e.code == ErrorCode.DOWNLOADER_URL_BLOCKED.code) {
					this.listener.onUrlBlocked(_url.toExternalForm(),
							AstUrlBlockedReason.WHITE_LIST_ERROR);
				}
				else if (e.code == ErrorCode.DOWNLOADER_SSL_UNTRUSTED.code) {
					this.listener.onUrlBlocked(_url.toExternalForm(),
							AstUrlBlockedReason.CERTIFICATE_ERROR);
				}
				else {
					AppLogger.LOG.tag(SdkApiImpl.logTag).message(10114).arg(e).log();
					
					this.reportErrorFrom(SdkApiImpl.deviceType, e.source,
							e.code);
				}
			}
			catch (ClassCastException e) {
				AppLogger.LOG.tag(SdkApiImpl.logTag).message(10115).arg(e).log();
				
				this.listener.onReport(SdkApiImpl.deviceType,
						ErrorDetail.PARAM_INVALID_WHITELIST_TYPE.code);
			}
			catch (Throwable e) {
				AppLogger.LOG.tag(SdkApiImpl.logTag).message(10116).arg(e).log();
				
				this.reportErrorFrom(
						SdkApiImpl.deviceType,
						ComponentType.WEBVIEW_MODEL,
						ErrorCode.DOWNLOADER_UNHANDLED_EXCEPTION.code);
			}
		}
		
		return download;
	}
	
	@Override
	public AstInformation getInformation() {
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10133).log();

			// The singleton that init fills with identifier, secret and version and that exit
			// resets.
			return InformationStore.INSTANCE;
		}
	}
	
	@Override
	public AstMacroSdk getMacroSdk() {
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10132).log();
			
			// The instance created in the constructor; it stays null when the native library was
			// missing.
			return this.macroSdk;
		}
		
	}
	
	@Override
	public AstStatus init(String _appIdentifier, byte[] _secret, String _version) {
		// Defaults to WITH_COOKIE_CLEANING.
		return this.init(_appIdentifier, _secret, _version,
				AstCookieCleaning.WITH_COOKIE_CLEANING);
	}
	
	@Override
	public AstStatus init(String _appIdentifier, byte[] _secret,
			String _version, AstCookieCleaning _cleaning) {
		AstStatus status = null;
		
		synchronized (this.lock) {
			// the secret itself is not written to the log
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10029).arg(_appIdentifier).message(10030).arg("***").message(10031).arg(_version)
					.message(10032).log();
			
			// Checked again because the constructor may have returned early, leaving connection
			// unset. INTERNAL_ERROR is returned before connection is used.
			if (!ClassKeyProvider.nativeLoaded) {
				AppLogger.LOG.tag(SdkApiImpl.logTag).arg(ErrorDetail.ERROR_NATIVE_LIBRARY_NOT_EXIST.toString()).log();
				
				this.reportError(ErrorDetail.ERROR_NATIVE_LIBRARY_NOT_EXIST.code);
				AppLogger.LOG.tag(SdkApiImpl.logTag).message(10033).log();
				
				return AstStatus.INTERNAL_ERROR;
			}
			
			if (AstCookieCleaning.WITH_COOKIE_CLEANING.equals(_cleaning)) {
				ChannelImpl.clearCookies();
			}
			
			// The steps run in this order: connection check, server verification, native init. The
			// first non-OK status is returned, and the later steps and the state change are
			// skipped. Example: checkConnection returns OK but verifyServer fails, so that failure
			// is returned and state is unchanged.
			status = this.connection.checkConnection();
			
			if (status != AstStatus.OK) {
				AppLogger.LOG.tag(SdkApiImpl.logTag).message(10034).arg(status).message(10035).log();
				
				return status;
			}
			
			status = this.connection.verifyServer();
			
			if (status != AstStatus.OK) {
				AppLogger.LOG.tag(SdkApiImpl.logTag).message(10036).arg(status).message(10037).log();
				
				return status;
			}
			
			// The native int result is mapped to an AstStatus through find.
			status = AstStatus.find(this.nativeSdk.init(_appIdentifier,
					_secret, _version));
			
			if (status != AstStatus.OK) {
				AppLogger.LOG.tag(SdkApiImpl.logTag).message(10038).arg(status).message(10039).log();
				
				return status;
			}
			
			InformationStore.INSTANCE.getEditor().setIdentifier(_appIdentifier);
			// The secret is stored only after native init has accepted it, as the value returned
			// by Validator.check.
			InformationStore.INSTANCE.getEditor().setSecret(Validator.check(_secret));
			InformationStore.INSTANCE.getEditor().setVersion(_version);
			
			// State is set before the BT setup, so a failure there returns INVALID_PARAMETER while
			// state remains INITIALIZED.
			this.state = SdkState.INITIALIZED;
			
			try {
				// A BT device is created and handed to native only when the connection is not
				// IDLE.
				if (this.connection.getState() != ConnectionManager.ConnectionState.IDLE) {
					this.btDevice = new BtDevice(this.connection);
					new BtDeviceRegistry(this.btDevice);
					this.nativeSdk.setBtDevice(BtDeviceRegistry.getDevice());
				}
			}
			catch (SdkException e) {
				this.listener.onReport(SdkApiImpl.deviceType, e.code);
				
				AppLogger.LOG.tag(SdkApiImpl.logTag).message(10040).log();
				
				return AstStatus.INVALID_PARAMETER;
			}
			
			// If registerUpdate ran before init, its native registration was deferred and happens
			// here.
			if (this.updateHandler != null) {
				AppLogger.LOG.tag(SdkApiImpl.logTag).message(10041).log();
				
				this.nativeSdk.registerUpdate(
						UpdateBridge.registerClasses(),
						UpdateImpl.createNativeUpdate());
			}
			
			// A new receiver is registered on every successful init, in place of the one an
			// earlier init registered; exit unregisters it.
			if (this.connectivityReceiver != null) {
				SdkContextHolder.INSTANCE.getContext().unregisterReceiver(this.connectivityReceiver);
			}
			this.connectivityReceiver = new ConnectivityReceiver();
			IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			SdkContextHolder.INSTANCE.getContext().registerReceiver(
					this.connectivityReceiver, intentFilter);
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10042).arg(status).message(10043).log();
			
			// status is OK at this point, since every other value has already been returned.
			return status;
		}
		
	}
	
	@Override
	public WebView openWebView(Activity _activity, String _strFallbackUrl) {
		AppLogger.LOG.tag(SdkApiImpl.logTag).message(10067).arg(_strFallbackUrl).message(10068).log();
		
		// Delegates with a null web view listener.
		return this.openWebView(_activity, _strFallbackUrl, null);
	}
	
	@Override
	public WebView openWebView(Activity _activity, String _strFallbackUrl,
			AstWebViewListener _listener) {
		AppLogger.LOG.tag(SdkApiImpl.logTag).message(10069).arg(_strFallbackUrl).message(10070).log();
		
		WebView returnWebView = null;
		
		
		// A null activity throws, while the other failures below report the error and return null.
		if (_activity == null) {
			throw new NullPointerException(
					"Activity parameter must not be null.");
		}
		
		List<String> whitelist = null;
		
		String errorMessage = null;
		try {
			// The whitelist and error text come from the connection, and a missing error text
			// falls back to a fixed message. An SdkException reports its code and returns before
			// any view is created.
			whitelist = this.connection.getWhitelist();
			errorMessage = this.connection.getErrorMessage();
			if (errorMessage == null) {
				errorMessage = "Error - The requested page could not be opened";
			}
		}
		catch (SdkException e) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).arg(e).log();
			this.reportError(e.code);
			return null;
		}
		
		try {
			// A creation failure is reported as WEBVIEW_INITIALIZE_FAILED whatever the underlying
			// code, which is only logged.
			returnWebView = this.createWebView(_activity, _strFallbackUrl,
					whitelist, errorMessage,_listener);
		}
		catch (SdkException e) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).
			arg(ErrorDetail.WEBVIEW_INITIALIZE_FAILED).
			message(10071).
			arg(e).log();
			this.reportError(ErrorDetail.WEBVIEW_INITIALIZE_FAILED.code);
			return null;
		}
		
		return returnWebView;
	}
	
	@Override
	public void registerAppLogging(AstLogListener _listener) {
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10130).log();
			
			// The log listener is set statically on EventDispatcher before native logging is
			// reset.
			EventDispatcher.setLogListener(_listener);
			this.nativeSdk.resetLogging();
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10131).log();
		}
	}
	
	@Override
	public AstKeystorage registerKeystorage(AstKeystorageListener _listener) {
		
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10124).log();
			
			// Same bridge pattern as messaging. The returned KeystorageImpl is new on each call.
			new KeystorageCallbacks(_listener);
			
			this.nativeSdk
					.registerKeystorage(KeystorageCallbacks.collectHandlers());
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10125).log();
			
			return new KeystorageImpl(this, _listener, this.listener);
		}
	}
	
	
	@Override
	public AstUpdate registerUpdate(AstUpdateListener _listener) {
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10098).log();
			
			// Each call replaces the previous delegate and bridge, and the macro SDK receives the
			// same delegate. Before INITIALIZED only a log line is written, and init performs the
			// native registration later because updateHandler is then non-null.
			this.updateListener = new CallbackDelegate(_listener);
			this.updateHandler = new UpdateBridge(this.updateListener);
			
			this.macroSdk.setUpdateListener(this.updateListener);
			
			if (this.state.isAtLeast(SdkState.INITIALIZED)) {
				this.nativeSdk.registerUpdate(
						UpdateBridge.registerClasses(),
						UpdateImpl.createNativeUpdate());
			}
			else {
				AppLogger.LOG.tag(SdkApiImpl.logTag).message(10099).log();
			}
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10100).log();
			
			return new UpdateImpl(this, _listener, this.listener);
		}
		
	}
	
	
	@Override
	public AstStatus resume() {
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10119).log();
			
			// The native int result is mapped through AstStatus.find. state is not changed.
			AstStatus returnValue = AstStatus.find(this.nativeSdk.resume());
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10120).arg(returnValue).message(10121).log();
			
			return returnValue;
		}
	}
	
	
	@Override
	public void suspend() {
		synchronized (this.lock) {
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10117).log();
			
			// state is not changed here and stays as init left it.
			this.nativeSdk.suspend();
			
			AppLogger.LOG.tag(SdkApiImpl.logTag).message(10118).log();
		}
	}
	
	
	
	
}
