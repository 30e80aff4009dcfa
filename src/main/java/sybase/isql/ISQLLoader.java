/*
 * Starts the DBISQL application, either directly in this JVM or through the Loader fast-start
 * service, and also installs, uninstalls, preloads or terminates that service. main first checks
 * whether the arguments ask for console use. Otherwise the Loader flags choose between install,
 * uninstall, preload, terminate or a normal launch, and the normal launch falls back to calling
 * the application's main by reflection. getApplicationPath finds the executable once and caches it
 * in _applicationPath for install, preload and startLauncherProcess. Port and inactivity timeout
 * live under REGISTRY_KEY when Registry is available, and in Preferences otherwise.
 */
package sybase.isql;

import com.sybase.util.Loader;
import com.sybase.util.win32.Registry;
import com.sybase.util.win32.Win32Util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ISQLLoader
{
	public static final String APP_NAME = "DBISQL";
	static final String ID = APP_NAME + 9;

	private static final String MAIN_CLASS_NAME = "sybase.isql.isql";
	private static final String ALT_MAIN_CLASS_NAME = "sybase.isql.isql2";

	/**
	 * The concatenation gives a key ending in "9.0"; all the port and timeout getters and setters
	 * read or write values under it.
	 */
	private static final String REGISTRY_KEY = "Software\\Sybase\\Adaptive Server Anywhere\\" +
	 	                                      9 + "." + 0;

	static final int DEFAULT_INACTIVITY_TIMEOUT = 0;

	static String _applicationPath = null;
	/**
	 * getPort returns this only when the registry value is not a decimal integer; the Preferences
	 * branch never uses it.
	 */
	static final int DEFAULT_PORT = 6247;

	// ----------------------------------------------

	// install interface...

	// ----------------------------------------------

	static void install() {
		if (!Loader.isInstalled(ID)) {
		    Loader.install(ID, getApplicationPath());
		}
	}

	static void startLauncherProcess() {

		// With com.sybase.util.FastLoader set to "1" no launcher is started; any other value, or
		// none, goes on.
		String propVal = System.getProperty("com.sybase.util.FastLoader");
		if ((propVal != null) && (propVal.equals("1"))) {
			return;
		}

		String cmds[] = new String[2];
		cmds[0] = "\"" + getApplicationPath() + "\"";
		cmds[1] = "-preload";
		// Without Win32Util the child runs this class with the current JVM's java binary, class
		// path and user.home. Its trailing -preload is an unlisted switch that shouldRunInConsole
		// passes over, so the child reaches the Loader branches in main.
		if (!Win32Util.isInstalled()) {
			// no launcher program here: this class in a new JVM
			cmds = new String[] { new File(System.getProperty("java.home"), "bin/java").getPath(),
			                      "-Duser.home=" + System.getProperty("user.home"), "-cp",
			                      System.getProperty("java.class.path"), ISQLLoader.class.getName(), "-preload" };
		}

		try {
			// exec does not wait for the child, and a swallowed IOException gives the caller no
			// sign that the start failed.
			Runtime.getRuntime().exec(cmds);
		}
		catch (IOException ioe) {
		}
	}

	static void uninstall() {
		if (Loader.isInstalled(ID)) {
		    Loader.uninstall(ID);
		}
	}

	static String getApplicationPath() {

		// return cached value, if available.
		// otherwise compute and store.
		if (_applicationPath != null) {
			return _applicationPath;
		}

		String result = null;
		// Names are tried in this order and matched by suffix, so any lowercased process path
		// ending in one of them is accepted.
		String[] names = { "dbisqlg.exe", "dbisql.exe", "dbisql.bat", "dbisql.cmd", "dbisql" };
		if (Win32Util.isInstalled()) {
			result = Win32Util.getCurrentProcessFileName();
			boolean notFound = true;
			String lcResult = result.toLowerCase();
			for (int l=0; l<names.length; l++) {
				if (lcResult.endsWith(names[l])) {
					notFound = false;
					break;
				}
			}
			if (notFound) {
				result = null;
			}
			if (result != null) {
				File test = new File(result);
				if (!test.exists() || !test.isFile()) {
					result = null;
				}
			}
		}

		// The fallback search checks the working directory first, then each java.library.path
		// entry, trying every name per directory; the first existing regular file wins, and break
		// loop leaves both loops.
		if (result == null) {
			ArrayList paths = new ArrayList();
			paths.add(System.getProperty("user.dir"));
			String libPath = System.getProperty("java.library.path");
			StringTokenizer libTokens = new StringTokenizer(libPath, File.pathSeparator);
			while (libTokens.hasMoreTokens()) {
				String nextDir = libTokens.nextToken();
				paths.add(nextDir);
			}

			loop:
				for (int k=0; k<paths.size(); k++) {
					String dir = (String)paths.get(k);
					for (int l=0; l<names.length; l++) {
						File test = new File(dir, names[l]);
						if (test.exists() && test.isFile()) {
							result = test.getAbsolutePath();
							break loop;
						}
					}
				}
		}

		// The bare name is cached like any found path, so later calls never search again.
		if (result == null) {
			result = "dbisql";
		}
		_applicationPath = result;

		return result;
	}

	// ----------------------------------------------

	// main()

	// ----------------------------------------------

	public static void main(String[] args) {
		// Console mode is checked before anything else, so -nogui or a plain argument bypasses
		// install, preload and launch handling.
		if (shouldRunInConsole(args)) {
			// console mode: run the application's main class directly
			Class[] argClasses = { String[].class };
			Object[] argValues = { args };
			callISQLMethod(MAIN_CLASS_NAME, "main", argClasses, argValues);
			return;
		}

		Preferences.load(null);	// the launcher's settings where there is no registry
		boolean launch = true;

		// main alters behavior depending on type of loader

		if (Loader.isForInstall(args)) {
			install();
			launch = false;
		}

		if (Loader.isForUninstall(args)) {
			uninstall();
			launch = false;
		}

		boolean preload = Loader.isForPreload(args);
		boolean terminate = Loader.isForTerminate(args);

		if (preload) {
			System.setProperty("isql.splashPage", "0");

			// dbisql.cls is looked for beside the executable. With the fallback path "dbisql",
			// getParent is null, so the check becomes File.separator + "dbisql.cls". A missing
			// file is passed on as an empty string.
			String iconPath = getApplicationPath();
			String iconParentDir = new File(iconPath).getParent();
			if (iconParentDir == null) iconParentDir = "";
			String iconFile = iconParentDir + File.separator + "dbisql.cls";
			File icon = new File(iconFile);
			if (!icon.exists() || !icon.isFile()) {
				iconFile = "";
			}

			// AppStarted runs only when Loader.start returns true; the null type array makes
			// getMethod look up a no-argument method.
			if (Loader.start(APP_NAME, getPort(), getInactivityTimeout(), ALT_MAIN_CLASS_NAME, iconFile)) {
				// loader started; notify the application
				callISQLMethod(MAIN_CLASS_NAME, "AppStarted", null, new Object[0]);
			}
		}
		else if (terminate) {
			Loader.terminate(getPort());
		}
		else {
			// "real" application invocation...

			if (launch) {
				// When Loader.launch returns false, the application runs in this JVM with the same
				// arguments.
				if (!Loader.launch(getPort(), args)) {
					// otherwise just do it!
					Class[] argClasses = { String[].class };
					Object[] argValues = { args };
					callISQLMethod(MAIN_CLASS_NAME, "main", argClasses, argValues);
				}
			}

		}
	}

	/**
	 * Returns true for -nogui (any case) or -?, also written with /, and for any argument that
	 * does not start with - or /. The listed switches consume the next argument, so ["-c",
	 * "uid=x"] gives false while ["-c", "uid=x", "a.sql"] gives true. Empty arguments are skipped.
	 */
	private static boolean shouldRunInConsole(String[] args)
	{
		boolean result = false;
		for (int i=0; i<args.length; i++) {
			if (args[i].length() == 0) continue;
			char switchChar = args[i].charAt(0);
			if ((switchChar == '-') || (switchChar == '/')) {
				String argTail = args[i].substring(1);
				if (argTail.equalsIgnoreCase("nogui") || argTail.equals("?")) {
					result = true;
					break;
				}
				else if (argTail.equalsIgnoreCase("c") ||
					   argTail.equalsIgnoreCase("dataSource") ||
					   argTail.equalsIgnoreCase("host") ||
					   argTail.equalsIgnoreCase("port") ||
					   argTail.equalsIgnoreCase("locale") ||
					   argTail.equalsIgnoreCase("onerror")
			   ) {
					// If the switch is the last argument, this step ends the loop with the result
					// unchanged.
					i++;	// skip the next arg because it's a switch value
				}
				continue;
			}
			result = true;
			break;
		}
	    return result;
	}

	/**
	 * passing cls as the target works because Method.invoke ignores the target for static methods.
	 * Every failure is rethrown as a RuntimeException; an InvocationTargetException is unwrapped
	 * so that the cause is the invoked method's own exception.
	 */
	private static Object callISQLMethod(String className, String methodName,
	                                       Class[] parmTypes, Object[] parms) {
		Object result = null;

		try {
			Class cls = Class.forName(className);
			Method method = cls.getMethod(methodName, parmTypes);
			result = method.invoke(cls, parms);
		}
		catch (Exception e) {
			throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
		}

		return result;
	}

	/**
	* Get the inactivity timeout.
	*/
	static int getInactivityTimeout() {
		int result = DEFAULT_INACTIVITY_TIMEOUT;

		// A stored value that is not a decimal integer, null included, gives
		// DEFAULT_INACTIVITY_TIMEOUT. Without Registry, the Preferences value is returned with no
		// such fallback.
		if (Registry.isInstalled()) {
		    String value = Registry.getValue(Loader.getRegistryHive(), REGISTRY_KEY, "dbisql_fastLoader_inactivityTimeout");
		    int numVal;
		    try {
			    numVal = Integer.parseInt(value);
		    }
		    catch (NumberFormatException e) {
			    numVal = DEFAULT_INACTIVITY_TIMEOUT;
		    }
		    result = numVal;
		} else {
		    result = Preferences.getIntOption(null, "dbisql_fastLoader_inactivityTimeout");
		}

		return result;
	}

	/**
	 * Returns the registry write result, or true in every case when the value goes to Preferences.
	 */
	static boolean setInactivityTimeout(int timeout) {
		boolean result = false;

		if (Registry.isInstalled()) {
		    if (!Registry.createKey(Loader.getRegistryHive(), REGISTRY_KEY)) {
		        // it may already exist; ignore the error and assume write
		        // permissions when we set the value below
		    }
		    result = Registry.setValue(Loader.getRegistryHive(), REGISTRY_KEY, "dbisql_fastLoader_inactivityTimeout", Integer.toString(timeout));
		} else {
		    Preferences.setIntOption(null, null, false, "dbisql_fastLoader_inactivityTimeout", timeout);
		    result = true;
		}

		return result;
	}

	static int getPort() {
		int result = DEFAULT_PORT;

		if (Registry.isInstalled()) {
		    String value = Registry.getValue(Loader.getRegistryHive(), REGISTRY_KEY, "dbisql_fastLoader_port");
		    int numVal;
		    try {
			    numVal = Integer.parseInt(value);
		    }
		    catch (NumberFormatException e) {
			    numVal = DEFAULT_PORT;
		    }
		    result = numVal;
		} else {
		    result = Preferences.getIntOption(null, "dbisql_fastLoader_port");
		}

		return result;
	}

	static boolean setPort(int port) {
		boolean result = false;

		if (Registry.isInstalled()) {
		    if (!Registry.createKey(Loader.getRegistryHive(), REGISTRY_KEY)) {
		        // it may already exist; ignore the error and assume write
		        // permissions when we set the value below
		    }
		    result = Registry.setValue(Loader.getRegistryHive(), REGISTRY_KEY, "dbisql_fastLoader_port", Integer.toString(port));
		} else {
		    Preferences.setIntOption(null, null, false, "dbisql_fastLoader_port", port);
		    result = true;
		}

		return result;
	}
}
