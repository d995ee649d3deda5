/*
 * Runs a background Android service that loads the saved pet state from nena.dat and posts a
 * notification when the pet needs care or has finished resting. Lifecycle callbacks go through one
 * process-wide BA object, which dispatches named events (service_create, service_start,
 * service_destroy) to the static underscore methods below. On each start, _service_start does
 * nothing while the main module reports it is running. Otherwise it reads the file into the main
 * module's fields, compares them with limits derived from _maxvida, and schedules another start
 * three hours later. The nested receiver forwards broadcasts into the service by wrapping the
 * received intent.
 */
package calsaria.virtual.nena;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;

public class verificaboneca extends Service{

	static verificaboneca mostCurrent;

	public static BA processBA;

	public static Class<?> getObject() {
		return verificaboneca.class;
	}
	 
    @Override
	public void onCreate() {
		// mostCurrent is the static handle the event methods use, so it must be set before any
		// event is raised below.
		mostCurrent = this;

		// processBA is static, so this setup runs once per process, not once per service instance.
		// A later onCreate reuses the existing BA and its globals.
		if (processBA == null) {
			processBA = new BA(this, null, null, "calsaria.virtual.nena", "calsaria.virtual.nena.verificaboneca");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Initializes the app's process globals through main's initializeProcessGlobals,
				// found by reflection. Any failure there is rethrown unchecked and aborts service
				// creation.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
            
            // Indexes this class's methods by name so that raiseEvent and handleStart can look up
            // service_create, service_start and service_destroy in htSubs.
            processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        // A new helper is made for every created instance, even when processBA is reused.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "calsaria.virtual.nena.verificaboneca", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // If the starter helper refuses to start here, service_create is not raised now.
        // onStartCommand then defers it, together with the start event, into the waitForLayout
        // runnable.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
			processBA.setActivityPaused(false);
			BA.LogInfo("** Service (verificaboneca) Create **");
			processBA.raiseEvent(null, "service_create");
		}
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Delegates the legacy callback with zero flags and start id.
		onStartCommand(intent, 0, 0);
	}
			
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
		} else {
			// Deferred path: the runnable raises service_create and then handles the start, so
			// creation still comes before service_start.
			ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
        BA.LogInfo("** Service (verificaboneca) Create **");
        processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
			};
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// With START_NOT_STICKY, Android does not recreate the service after killing it. The next
		// run comes only from a new start, such as the one scheduled in _service_start.
		return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (verificaboneca) Start **");
    	// Returns without raising anything if the module has no service_start method.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// Only builds an IntentWrapper when the handler takes a parameter. If the intent is
    		// null, the wrapper is passed uninitialized.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				// Intents from verificaboneca_BR carry the original broadcast under this
    				// extra. It is unwrapped so the handler sees the broadcast, not the forwarding
    				// intent.
    				if (intent.hasExtra("b4a_internal_intent")) {
    					iw.setObject(intent.getParcelableExtra("b4a_internal_intent"));
    				}
    				else
    					iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
	@Override
	public void onDestroy() {
		BA.LogInfo("** Service (verificaboneca) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        // Clears the references set in onCreate after service_destroy has run, so that handler can
        // still use them.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);

	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Set to 720 in _service_create and reset to 0 by _process_globals. The notification limits are
 * fractions of it.
 */
public static int _maxvida = 0;
public dateutils _dateutils = null;
public calsaria.virtual.nena.main _main = null;
public calsaria.virtual.nena.atualizaboneca _atualizaboneca = null;
public calsaria.virtual.nena.scale _scale = null;
/**
 * Replaced on every onCreate.
 */
private anywheresoftware.b4a.objects.ServiceHelper _service;
public static String  _carregarjogo() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _l = null;
String _textinho = "";
 // Reads the saved game state from nena.dat, one value per line
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"nena.dat")) { 
// Reads a fixed order of 28 lines: the stats, item counts and flags, with the name last. A value
// is parsed as a double and truncated, so "360.0" gives 360. If the file ends early, ReadLine
// returns null and the remaining fields keep their current values. If nena.dat is absent, nothing
// changes.
_l = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_l.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"nena.dat").getObject());
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._fome = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._saude = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._higiene = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._energia = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._felicidade = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._dormindo = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._som = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._valor = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtcom1 = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtcom2 = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtcom3 = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtcom4 = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtcom5 = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtcom6 = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtcom7 = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtcom8 = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtcom9 = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtcom10 = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtpilula = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtinjecao = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtcurativo = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._curando = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._curativox = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._curativoy = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtsabonete = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._molhado = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._qtpocao = (int)(Double.parseDouble(_textinho));};
_textinho = _l.ReadLine();
if (_textinho!= null) {mostCurrent._main._nome = _textinho;};
_l.Close();
 };
return "";
}
public static String  _process_globals() throws Exception{
_maxvida = 0;
return "";
}
public static String  _service_create() throws Exception{
// 240*3 = 720. For example, the care alert fires at hunger 360 or more, health 180 or less, or
// hygiene 144 or less.
_maxvida = 240*3;
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _n = null;
long _dt = 0L;
long _inicio = 0L;
long _fim = 0L;
anywheresoftware.b4a.keywords.Common.Log("Rodando: "+BA.ObjectToString(mostCurrent._main._rodando));
// Checks only while the main module reports it is not running.
if (mostCurrent._main._rodando==anywheresoftware.b4a.keywords.Common.False) { 
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
_n.Initialize();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("HH:mm");
_dt = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 // Notifications are only shown between 09:00 and 22:00
_inicio = anywheresoftware.b4a.keywords.Common.DateTime.TimeParse("09:00:00");
_fim = anywheresoftware.b4a.keywords.Common.DateTime.TimeParse("22:00:00");
// Loads the saved state before any field is compared, so the checks use the file's values rather
// than stale ones.
_carregarjogo();
// A sleep value of 0 means awake, which gets the care check; any other value gets the energy check
// instead.
if (mostCurrent._main._dormindo==0) { 
if (_dt>=_inicio && _dt<=_fim) { 
// Any one of the three conditions is enough. With _maxvida 720, the limits are hunger 360 or more,
// health 180 or less, and hygiene 144 or less.
if (mostCurrent._main._fome>=_maxvida/2.0 || mostCurrent._main._saude<=_maxvida/4.0 || mostCurrent._main._higiene<=_maxvida/5.0) { 
_n.setIcon("icon");
// Uses the pet's name as the title and main's class as the target of the notification.
_n.SetInfo(processBA,mostCurrent._main._nome,mostCurrent._main._nome+" precisa de cuidados.",mostCurrent._main.getObject());
_n.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_n.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_n.setSound(anywheresoftware.b4a.keywords.Common.False);
// Both alerts use id 1, so a newer one replaces an earlier one still showing.
_n.Notify(1);
 };
 };
 }else {
if (_dt>=_inicio && _dt<=_fim) { 
// Energy must reach the full 720 for the rested alert.
if (mostCurrent._main._energia>=_maxvida) { 
_n.setIcon("icon");
_n.SetInfo(processBA,mostCurrent._main._nome,mostCurrent._main._nome+" já recuperou suas energias.",mostCurrent._main.getObject());
_n.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_n.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_n.setSound(anywheresoftware.b4a.keywords.Common.False);
_n.Notify(1);
 };
 };
 };
 };
// With hunger at the maximum and health at zero, no further check is scheduled and the cycle
// ends until something starts the service again.
if (mostCurrent._main._fome>=_maxvida && mostCurrent._main._saude<=0) { 
return "";};
 // Check again in three hours
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA, "",anywheresoftware.b4a.keywords.Common.DateTime.getNow()+3*(3600*1000),anywheresoftware.b4a.keywords.Common.False);
return "";
}

	public static class verificaboneca_BR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast is wrapped as an extra rather than forwarded directly, and handleStart
			// unwraps it. Null broadcasts still start the service, just without the extra.
			Intent in = new Intent(context, verificaboneca.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}
	}
}
