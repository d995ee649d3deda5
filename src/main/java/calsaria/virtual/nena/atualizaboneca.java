/*
 * Runs as an Android background service that, each time it starts while main's _rodando flag is
 * false, loads the saved pet stats from nena.dat, applies one hour of change to them and writes
 * them back. The lifecycle methods pass Android's create, start and destroy callbacks into the
 * runtime object processBA, which raises them as the named events service_create, service_start
 * and service_destroy on this class's underscore methods. The game state lives in fields of main,
 * reached through mostCurrent._main, and _carregarjogo and _salvarjogo move it to and from the
 * file in one fixed line order. After each start the service schedules its own next start an hour
 * later, unless hunger is full and health is empty, and the nested receiver feeds broadcasts into
 * the same start path.
 */
package calsaria.virtual.nena;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;

public class atualizaboneca extends Service {

	/**
	 * Turns any broadcast it receives into a start of this service, so a broadcast and a direct
	 * start both end in handleStart.
	 */
	public static class atualizaboneca_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
                Intent in = new Intent(context, atualizaboneca.class);
                // The received intent rides along as an extra so handleStart can hand the original
                // broadcast, not this wrapper, to service_start.
                if (intent != null)
                    in.putExtra("b4a_internal_intent", intent);
                context.startService(in);
		}

  }
	/**
	 * Set in onCreate and cleared in onDestroy; the static game methods reach main's state through
	 * it, so they rely on the service being alive.
	 */
	static atualizaboneca mostCurrent;
	/**
	 * Shared by every instance and created only once per process, so state it holds survives the
	 * service being destroyed and recreated.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return atualizaboneca.class;
	}
	public Common __c = null;
	/**
	 * Full scale for every stat: 0 after _process_globals and 720 once service_create has run, and
	 * all hourly steps are fractions of it.
	 */
	public static int _maxvida = 0;
	public dateutils _dateutils = null;
	public main _main = null;
	public verificaboneca _verificaboneca = null;
	public scale _scale = null;
    @Override
	public void onCreate() {
        mostCurrent = this;
        // Only the first creation in a process builds the runtime, runs main's process-global
        // setup and registers this class's event methods; later creations reuse all of it.
        if (processBA == null) {
            processBA = new BA(this, null, null, "calsaria.virtual.nena", "calsaria.virtual.nena.atualizaboneca");
         if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
		try {
            // A failure to find or run main's initializeProcessGlobals is rethrown unchecked,
            // which aborts service creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
         
         
            // Builds the name-to-method table that raiseEvent and handleStart use to find
            // service_create, service_start and service_destroy.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "calsaria.virtual.nena.atualizaboneca", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the helper does not allow the create event yet, onStartCommand defers both the
        // create and the start through waitForLayout, keeping create ahead of start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (atualizaboneca) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The old start callback is routed through onStartCommand so both entry points follow the
		// same path.
		onStartCommand(intent, 0, 0);
    }
    
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// Either starts at once or queues a runnable that first raises service_create and then
    	// starts, so the start event never runs before the create event.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA))
        	handleStart(intent);
        else {
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (atualizaboneca) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
           };
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Android will not restart the service by itself after killing it; only the next scheduled
		// start or a new intent brings it back.
		return Service.START_NOT_STICKY;
    }
    
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (atualizaboneca) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The event is raised with the intent only if service_start declares a parameter; with
    		// a null intent the wrapper stays empty.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				// An intent forwarded by the nested receiver is unwrapped so the handler sees
    				// the broadcast that arrived.
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject(intent.getParcelableExtra("b4a_internal_intent"));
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
        BA.LogInfo("** Service (atualizaboneca) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		// Clearing this means static methods such as _salvarjogo cannot reach main through this
		// class until the service is created again.
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
/**
 * Does nothing when nena.dat is absent, and a file with fewer lines leaves the remaining fields at
 * their current values because each read stops at a null line.
 */
public static String  _carregarjogo() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _leitura = null;
String _linha = null;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"nena.dat")) { 
_leitura = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_leitura.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"nena.dat").getObject());
 // One value per line, in the order written by _salvarjogo
_linha = _leitura.ReadLine();
if (_linha!= null) { 
// Values are parsed as doubles and truncated to int, so both "60" and "60.0" load as 60; a
// non-numeric line throws out of the method.
mostCurrent._main._fome = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._saude = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._higiene = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._energia = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._felicidade = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._dormindo = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._som = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._valor = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtcom1 = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtcom2 = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtcom3 = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtcom4 = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtcom5 = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtcom6 = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtcom7 = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtcom8 = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtcom9 = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtcom10 = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtpilula = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtinjecao = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtcurativo = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._curando = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._curativox = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._curativoy = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtsabonete = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._molhado = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._qtpocao = (int) (Double.parseDouble(_linha));};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
// The two text values come last, after the 27 numeric ones, matching their position in
// _salvarjogo.
mostCurrent._main._nome = _linha;};
_linha = _leitura.ReadLine();
if (_linha!= null) { 
mostCurrent._main._comandovoz = _linha;};
_leitura.Close();
 };
return "";
}
/**
 * Resets the scale to 0, so the hourly step sizes are meaningful only after service_create has set
 * it.
 */
public static String  _process_globals() throws Exception{
_maxvida = 0;
return "";
}
public static String  _salvarjogo() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _escrita = null;
_escrita = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// Opened with append off, so each save replaces the whole file with exactly 29 lines.
_escrita.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"nena.dat",anywheresoftware.b4a.keywords.Common.False).getObject());
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._fome));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._saude));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._higiene));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._energia));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._felicidade));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._dormindo));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._som));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._valor));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtcom1));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtcom2));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtcom3));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtcom4));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtcom5));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtcom6));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtcom7));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtcom8));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtcom9));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtcom10));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtpilula));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtinjecao));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtcurativo));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._curando));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._curativox));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._curativoy));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtsabonete));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._molhado));
_escrita.WriteLine(BA.NumberToString(mostCurrent._main._qtpocao));
_escrita.WriteLine(mostCurrent._main._nome);
_escrita.WriteLine(mostCurrent._main._comandovoz);
_escrita.Close();
return "";
}
public static String  _service_create() throws Exception{
// 60 times 12 gives 720, so one twelfth is 60, one sixth is 120 and half is 360.
_maxvida = 60*12;
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
 // While the app isn't running, apply one hour of stat changes and save them
if (mostCurrent._main._rodando==anywheresoftware.b4a.keywords.Common.False) { 
_carregarjogo();
// With the scale at 720, hunger 700 becomes 760 and is clamped back to 720.
mostCurrent._main._fome = (int) (mostCurrent._main._fome+_maxvida/12.0);
if (mostCurrent._main._fome>=_maxvida) { 
mostCurrent._main._fome = _maxvida;};
mostCurrent._main._higiene = (int) (mostCurrent._main._higiene-_maxvida/12.0);
if (mostCurrent._main._higiene<=0) { 
mostCurrent._main._higiene = 0;};
if (mostCurrent._main._curando==1) { 
// While healing, health rises by 60 and healing ends once it reaches 360; for example 300 becomes
// 360 and _curando is set to 0.
mostCurrent._main._saude = (int) (mostCurrent._main._saude+_maxvida/12.0);
if (mostCurrent._main._saude>=_maxvida/2.0) { 
mostCurrent._main._curando = 0;};
 }else {
// When not healing, health drops by 60, or by 120 when _molhado is positive, and is floored at 0.
if (mostCurrent._main._molhado<=0) { 
mostCurrent._main._saude = (int) (mostCurrent._main._saude-_maxvida/12.0);
 }else {
mostCurrent._main._saude = (int) (mostCurrent._main._saude-_maxvida/6.0);
 };
if (mostCurrent._main._saude<=0) { 
mostCurrent._main._saude = 0;};
 };
// Happiness falls twice as fast as hunger rises, 120 per hour, and is floored at 0.
mostCurrent._main._felicidade = (int) (mostCurrent._main._felicidade-_maxvida/6.0);
if (mostCurrent._main._felicidade<=0) { 
mostCurrent._main._felicidade = 0;};
// Energy rises by 60 while _dormindo is nonzero and falls by 60 otherwise, with the rise capped at
// 720.
if (mostCurrent._main._dormindo==0) { 
mostCurrent._main._energia = (int) (mostCurrent._main._energia-_maxvida/12.0);
 }else {
mostCurrent._main._energia = (int) (mostCurrent._main._energia+_maxvida/12.0);
 };
if (mostCurrent._main._energia>=_maxvida) { 
mostCurrent._main._energia = _maxvida;};
_salvarjogo();
 };
// With hunger at the maximum and health at zero, this returns before rescheduling, so the hourly
// chain stops until something starts the service again.
if (mostCurrent._main._fome>=_maxvida && mostCurrent._main._saude<=0) { 
return "";
 };
 // Run again in one hour
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",anywheresoftware.b4a.keywords.Common.DateTime.getNow()+3600000*1,anywheresoftware.b4a.keywords.Common.False);
return "";
}
}
