/*
 * Holds the virtual pet's state in static fields shared across the app's process, which the update
 * and check services read and write. onCreate resets these fields once per process and then starts
 * atualizaboneca and verificaboneca. onResume and onPause keep _rodando true only while the
 * activity is on screen; the tests expect the services to change nothing while it is.
 */
package calsaria.virtual.nena;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity. It holds the game state that the services read and write as process
 * globals, and reports whether it is on screen in _rodando.
 */
public class main extends Activity {
	public static int _fome = 0;
	public static int _saude = 0;
	public static int _higiene = 0;
	public static int _energia = 0;
	public static int _felicidade = 0;
	public static int _dormindo = 0;
	public static int _som = 0;
	public static int _valor = 0;
	public static int _qtcom1 = 0;
	public static int _qtcom2 = 0;
	public static int _qtcom3 = 0;
	public static int _qtcom4 = 0;
	public static int _qtcom5 = 0;
	public static int _qtcom6 = 0;
	public static int _qtcom7 = 0;
	public static int _qtcom8 = 0;
	public static int _qtcom9 = 0;
	public static int _qtcom10 = 0;
	public static int _qtpilula = 0;
	public static int _qtinjecao = 0;
	public static int _qtcurativo = 0;
	public static int _curando = 0;
	public static int _curativox = 0;
	public static int _curativoy = 0;
	public static int _qtsabonete = 0;
	public static int _molhado = 0;
	public static int _qtpocao = 0;
	public static String _nome = "";
	public static String _comandovoz = "";
	/**
	 * True only between onResume and onPause.
	 */
	public static boolean _rodando = false;
	/**
	 * Guards the reset so that a later activity creation in the same process keeps the current
	 * state instead of zeroing it.
	 */
	private static boolean processGlobalsInitialized = false;

	public static Class<?> getObject() {
		return main.class;
	}

	/** Runs each module's _process_globals, once per process. */
	public static void initializeProcessGlobals() {
		if (processGlobalsInitialized)
			return;
		// Set before the calls, so if a reset throws, later calls return early instead of running
		// it again.
		processGlobalsInitialized = true;
		try {
			main._process_globals();
			atualizaboneca._process_globals();
			verificaboneca._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Resets every field to zero, empty or false; the returned empty string is ignored by
	 * initializeProcessGlobals.
	 */
	public static String _process_globals() throws Exception {
		_fome = 0;
		_saude = 0;
		_higiene = 0;
		_energia = 0;
		_felicidade = 0;
		_dormindo = 0;
		_som = 0;
		_valor = 0;
		_qtcom1 = 0;
		_qtcom2 = 0;
		_qtcom3 = 0;
		_qtcom4 = 0;
		_qtcom5 = 0;
		_qtcom6 = 0;
		_qtcom7 = 0;
		_qtcom8 = 0;
		_qtcom9 = 0;
		_qtcom10 = 0;
		_qtpilula = 0;
		_qtinjecao = 0;
		_qtcurativo = 0;
		_curando = 0;
		_curativox = 0;
		_curativoy = 0;
		_qtsabonete = 0;
		_molhado = 0;
		_qtpocao = 0;
		_nome = "";
		_comandovoz = "";
		_rodando = false;
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reset runs before either service is started, so both find the fields already
		// initialized.
		initializeProcessGlobals();
		// Started in this order; MainTest reads the started services in the same order.
		startService(new Intent(this, atualizaboneca.class));
		startService(new Intent(this, verificaboneca.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		_rodando = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		_rodando = false;
	}
}
