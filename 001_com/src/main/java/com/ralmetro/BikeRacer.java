/*
 * Starts the MIDlet and decides whether full-screen ads run. The constructor copies application
 * descriptor properties into ConfigValue, then reads a stored CheckADD value; if that is not "Yes"
 * it asks the server, and in every branch it builds the menu and game canvases. The static midlet
 * field and isRFWP are read by other classes. The choice made here later decides whether midpStop
 * shows an end ad or quits at once.
 */
package com.ralmetro;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import obsatra.Advertisements;
import obsatra.FullScreenAdsObserver;
import obsatra.GetFullScreenAdd;

public class BikeRacer extends MIDlet implements FullScreenAdsObserver {

	/**
	 * Set in the constructor after the descriptor properties are read, so other classes can reach
	 * the running MIDlet.
	 */
	public static BikeRacer midlet = null;
	private MainCanvas mainCanvas;
	GameCanvas gameCanvas;
	public Display display;
	private String fallbackUrl = "http://moreapps.example/moreApp/smfa.html";
	private GetFullScreenAdd fullScreenAd;
	public static String pasString = "Yes";
	private String checkAddKey = "CheckADD";
	public static String isRFWP = "";
	private boolean rfwpFromServer = false;
	public int fulladSkipAction;
	public int flag;

	public BikeRacer() {
		display = Display.getDisplay(this);
		// All reads share one try, so a failure in any of them, such as a non-numeric SMID in
		// parseInt, skips the reads after it.
		try {
			String ver = this.getAppProperty("MIDlet-Version");
			ConfigValue.AppVer = "Version " + ver;
			ConfigValue.VenderName = this.getAppProperty("MIDlet-Vendor");
			ConfigValue.AppNAme = this.getAppProperty("MIDlet-Name");
			ConfigValue.SmId = this.getAppProperty("SMID");
			ConfigValue.OnOffPath = this.getAppProperty("STATS");
			ConfigValue.isOFi = this.getAppProperty("IOF");
			ConfigValue.Zid = this.getAppProperty("ZID");
			ConfigValue.innerID = this.getAppProperty("IA-X-appID");
			ConfigValue.WwwPath = this.getAppProperty("WWWD");
			ConfigValue.SmIdint = Integer.parseInt(ConfigValue.SmId);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		midlet = this;
		try {
			String cashedData = "";
			// An IOF value of "No" forces the stored flag to "Yes" before it is read back. isOFi
			// must not be null here, or the exception reaches the outer catch before any canvas
			// exists.
			if (ConfigValue.isOFi.equalsIgnoreCase("No")) {
				isRFWP = pasString;
				Configuration.Set(checkAddKey, pasString);
			}
			isRFWP = Configuration.Get(checkAddKey);

			if (isRFWP.equalsIgnoreCase(pasString)) {
				mainCanvas = new MainCanvas(BikeRacer.this);
				initGameCanvas();
				showFullScreenAtStart();

			} else {
				final LoadingCanvas cus = new LoadingCanvas(BikeRacer.this,
						false);
				display.setCurrent(cus);

				// Any failure of the request leaves cashedData empty, which leads to the branch
				// without a start ad.
				try {
					cashedData = HTTPPost.instanse().HttpByPost(
							Advertisements.ReadisRFWPValue);
				} catch (final Exception e) {

				}

				if (cashedData == null) {
					cashedData = "";
				}
				if (cashedData.equalsIgnoreCase(pasString)) {
					rfwpFromServer = true;
					isRFWP = pasString;
					Configuration.Set(checkAddKey, pasString);
					mainCanvas = new MainCanvas(BikeRacer.this);
					initGameCanvas();
					showFullScreenAtStart();
				} else {
					mainCanvas = new MainCanvas(BikeRacer.this);
					initGameCanvas();
					// Unlike the branch taken on a "Yes" reply, this one shows no start ad and
					// sets the loading canvas flag instead.
					cus.flag = true;
				}
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the platform property contains both "50" and "Asha"; a null property gives false.
	 */
	public static boolean isNokiaAsha501() {
		boolean result = false;

		final String m_PlatForm = System.getProperty("microedition.platform");
		if ((m_PlatForm != null) && (m_PlatForm.indexOf("50") != -1)
				&& (m_PlatForm.indexOf("Asha") != -1)) {
			result = true;
		}

		return result;
	}

	public void callGameCanvas() {
		display.setCurrent(gameCanvas);
	}

	public void callMainCanvas() {
		display.setCurrent(mainCanvas);
	}

	@Override
	public void startApp() {
	}

	@Override
	public void pauseApp() {
	}

	@Override
	public void destroyApp(final boolean unconditional) {
		this.notifyDestroyed();
	}

	private void initGameCanvas() {
		gameCanvas = new GameCanvas(BikeRacer.this);
	}

	public void ExisMainApp() {
		destroyApp(true);
	}

	public void midpStop() {

		// With ads off the app quits at once; otherwise a new end-of-session ad is created and
		// shown.
		if (!isRFWP.equalsIgnoreCase(pasString)) {
			destroyApp(true);

		} else {
			fullScreenAd = new GetFullScreenAdd(this, ConfigValue.SmIdint,
					ConfigValue.OnOffPath, this);
			fullScreenAd.showAtEnd();
		}

	}

	public void iOpenUrl(String str) {
		System.out.println("iOpenUrl " + str);
		// An empty string, or one not starting with "http", is replaced by fallbackUrl before
		// platformRequest, and any failure of the request is ignored.
		if (str.length() == 0 || !str.startsWith("http")) {
			str = fallbackUrl;
		}
		try {

			System.out.println("iOpenUrl " + str);
			platformRequest(str);
		} catch (final Exception e) {

		}
	}

	public void startMainApp() {
		if (isRFWP.equalsIgnoreCase(pasString) && !rfwpFromServer) {
			final LoadingCanvas cus = new LoadingCanvas(BikeRacer.this, true);
			display.setCurrent(cus);
		} else {
			final LoadingCanvas cus = new LoadingCanvas(BikeRacer.this, true);
			display.setCurrent(cus);
		}
	}

	private void showFullScreenAtStart() {
		fullScreenAd = new GetFullScreenAdd(this, ConfigValue.SmIdint,
				ConfigValue.OnOffPath, this);
		fullScreenAd.showAtStart();
	}

}
