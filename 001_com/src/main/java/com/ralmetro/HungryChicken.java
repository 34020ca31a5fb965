/*
 * Runs the MIDlet. At construction it reads the application properties into ConfigValue. It then
 * settles the static isRFWP flag from a stored Configuration value, an IOF property of "No", or a
 * server reply, and only after that builds the MainCanvas (whose AdPanel receives isRFWP) and the
 * GameCanvas. When the flag matches pasString a full-screen AdCanvas is shown at once; otherwise a
 * LoadingCanvas stays up and, once its flag is set, leads to the main menu on a key or tap. The
 * canvases switch screens through callGameCanvas and callMainCanvas, and midpStop uses the same
 * flag to choose between exiting and a closing AdCanvas.
 */
package com.ralmetro;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import obsatra.AdCanvas;
import obsatra.AdPanel;
import obsatra.AppListener;

public class HungryChicken extends MIDlet implements AppListener {
    public static HungryChicken midlet;
    public static Display display;
    public GameCanvas gc;
    public MainCanvas mc;
    public LoadingCanvas lc;
    private String ourHomePageURL = "http://moreapps.example/moreApp/smfa.html";
    private AdCanvas fullScreenAd;
    /**
     * Compared case-insensitively with isRFWP, the stored Configuration value and the server
     * reply; a match selects the ad path.
     */
    public static  String pasString="Yes";
    private String checkAddKey="CheckADD";
    /**
     * Static because MainCanvas passes it to AdPanel.create, so the constructor must settle it
     * before creating the MainCanvas.
     */
    public static String isRFWP="";
    /**
     * Set only when the server reply matched pasString; startMainApp reads it.
     */
    private boolean rfwpFromServer =false;
    public int fulladSkipAction;
    /**
     * MainCanvas.advertisementsCallBack forwards ad callbacks to GameCanvas when this equals 2.
     */
    public int flag;

    public HungryChicken() {
        display = Display.getDisplay(this);
        // readConfig runs before the IOF test below, which reads ConfigValue.isOFi.
        readConfig();
        midlet = this;
        LoadingCanvas loadingCanvas;
        String response="";
        try{
        	// An IOF property of "No" stores pasString under checkAddKey ahead of the read below.
        	if(ConfigValue.isOFi.equalsIgnoreCase("No")){
        		 isRFWP=pasString;
        		 Configuration.Set(checkAddKey, pasString);
        	}
       	  	isRFWP=Configuration.Get(checkAddKey);
           	// With no stored match, a LoadingCanvas with flag false (no key prompt) is shown while
           	// the flag URL is posted; a thrown error or a null reply becomes an empty string,
           	// which counts as no match.
           	if(!isRFWP.equalsIgnoreCase(pasString)){
           		 loadingCanvas=new LoadingCanvas(this,false);
           		 display.setCurrent(loadingCanvas);
	             try{
	            	 response=HTTPPost.instanse().HttpByPost(AdPanel.adFlagUrl);
	             }
	             catch(Exception ex){
	             }
	             if(response==null){
	            	 response="";
	             }
	             // A matching reply is saved under checkAddKey and marked as coming from the
	             // server, and the full-screen ad follows.
	             if(response.equalsIgnoreCase(pasString)){
	            	 rfwpFromServer=true;
	            	 isRFWP=pasString;
	            	 Configuration.Set(checkAddKey, pasString);
	            	 mc = new MainCanvas(this);
	   	             createGameCanvas();
	   	          	 lunchAdd();
	             }
	             else{
	            	 mc = new MainCanvas(this);
	  	             createGameCanvas();
	  	             // Without a match no ad is shown; setting flag lets the waiting LoadingCanvas
	  	             // show its prompt and open the main menu once its count passes limit.
	  	             loadingCanvas.flag=true;
	             }
	        }
           	else{
          	  mc = new MainCanvas(this);
  	          createGameCanvas();
  	      	  lunchAdd();
           	}
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void callGameCanvas() {
        display.setCurrent(gc);
    }

    public void callMainCanvas() {
        display.setCurrent(mc);
    }

    /*
     * (non-Javadoc)
     * @see javax.microedition.midlet.MIDlet#startApp()
     */
    public void startApp() {
    }

    /*
     * (non-Javadoc)
     * @see javax.microedition.midlet.MIDlet#pauseApp()
     */
    public void pauseApp() {
    }

    /**
     * Exits directly, or shows the closing full screen ad first.
     */
    public void midpStop() {
    	// Any other stored value exits at once; with a match a new AdCanvas is built with this as
    	// its listener and dismiss is called on it.
    	if(!isRFWP.equalsIgnoreCase(pasString))destroyApp(true);
        else{
        	 fullScreenAd=new AdCanvas(this,ConfigValue.SmIdint,ConfigValue.OnOffPath,this);
            fullScreenAd.dismiss();
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
     */
    public void destroyApp(boolean unconditional) {
    		notifyDestroyed();
    }

    /**
     * checks if the application is runnig on a Nokia Asha 501 handset or not.
     * @return true if it is Nokia Asha 501, otherwise false.
     */
    public static boolean isNokiaAsha501() {
        boolean result = false;
        String model = System.getProperty("microedition.platform");
        System.out.println("model:"+model);
        // A null platform property counts as no match, and both substrings may occur anywhere in
        // it. Each call prints the model and the result, and MainCanvas calls this on every tap.
        if (model != null && model.indexOf("50") != -1 &&
                model.indexOf("Asha") != -1) {
            result = true;
        }
        System.out.println("isAsha:"+result);
        return result;
    }

    /**
     * Reads the application properties into ConfigValue.
     */
    private void readConfig() {
        try {
            ConfigValue.AppVer = "Version "+getAppProperty("MIDlet-Version");
            ConfigValue.VenderName = getAppProperty("MIDlet-Vendor");
            ConfigValue.AppNAme = getAppProperty("MIDlet-Name");
            ConfigValue.SmId=getAppProperty("SMID");
            ConfigValue.OnOffPath=getAppProperty("STATS");
            ConfigValue.isOFi=getAppProperty("IOF");
            ConfigValue.Zid=getAppProperty("ZID");
            ConfigValue.innerID=getAppProperty("IA-X-appID");
            ConfigValue.WwwPath=getAppProperty("WWWD");
            // This is parsed last, so the string properties are already set when SMID is missing
            // or not a number; parseInt then throws, the catch prints it, and SmIdint keeps its
            // earlier value.
            ConfigValue.SmIdint=Integer.parseInt(ConfigValue.SmId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the game canvas.
     */
    private void createGameCanvas() {
        
        gc = new GameCanvas(this);
    }

    /**
     * Shows a loading canvas that leads to the main menu.
     */
    public void startMainApp() {
    	// Both branches show a new LoadingCanvas with flag true, so its key prompt appears once
    	// its count exceeds limit.
    	if(isRFWP.equalsIgnoreCase(pasString) && !rfwpFromServer)
    		{
    		 LoadingCanvas loadingCanvas=new LoadingCanvas(this,true);
    		 display.setCurrent(loadingCanvas);
    		}
        else{
        	 LoadingCanvas loadingCanvas=new LoadingCanvas(this,true);
	   		 display.setCurrent(loadingCanvas);
        }
    }

    public void ExisMainApp() {
        destroyApp(true);
    }
    private void lunchAdd(){
    	fullScreenAd=new AdCanvas(this,ConfigValue.SmIdint,ConfigValue.OnOffPath,this);
    	fullScreenAd.show();
    }
}
