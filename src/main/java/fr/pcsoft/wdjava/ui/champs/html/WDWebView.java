/*
 * A WebView subclass that installs its own web and chrome clients, exposes a JavaScript bridge
 * object to page scripts, and starts an activity with the URL of any download. Java code builds
 * function-call strings with escaped arguments and runs them through evaluateJavascript,
 * optionally routing the result to a Procedure. Touch, focus, page-load, resource-loading and
 * content-height events are forwarded to an optional WDWebViewListener held in a shared field that
 * reset clears along with the last script. Execute calls coming from the page are ignored until
 * setCallbacksEnabled(true) and are then posted to the UI thread.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import fr.pcsoft.wdjava.compat.ApiCompat;
import fr.pcsoft.wdjava.core.Procedure;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.panel.WDPanel;
import fr.pcsoft.wdjava.ui.utils.MathUtils;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

public class WDWebView extends WebView implements DownloadListener  {

	// Méthodes statiques pour le déchiffrement des chaînes
	
	private static String dec(char []cars) {
		// Works on the array in place: each character is XORed with one of five fixed masks chosen
		// by its index modulo 5, and the result is interned so equal entries share one instance.
		int tailleDec = cars.length;
		for (int i=0;tailleDec>i;i++) {
			int val = (cars[i]);
			int oper = i % 5;
			cars[i] = (char) (val ^ ((oper==0) ? 0x62 : (oper==1) ? 0x5F : (oper==2) ? 0x52 : (oper==3) ? 0x25 : 0x55));
		}
		return new String(cars).intern();
	}
	
	private static char[] toDecodeChars(String str) {
		char cars[] = str.toCharArray();
		// A one-character input gets an extra XOR here before dec applies its index-0 mask; longer
		// inputs pass through unchanged.
		if (cars.length == 1) {
			cars[0] ^= 0x55;
		}
		return cars;
	}

	/**
	 * Built once at class load and read by index throughout the class; for example, entry 9 names
	 * the JavaScript bridge and entry 16 is the prefix every script must start with.
	 */
	private static final String[] strings = {
			/*[0]*/dec(toDecodeChars("")),/*[1]*/dec(toDecodeChars("")),/*[2]*/dec(toDecodeChars("")),/*[3]*/dec(toDecodeChars("")),/*[4]*/dec(toDecodeChars("")),
			/*[5]*/dec(toDecodeChars("")),/*[6]*/dec(toDecodeChars("")),/*[7]*/dec(toDecodeChars("")),/*[8]*/dec(toDecodeChars("")),/*[9]*/dec(toDecodeChars("")),
			/*[10]*/dec(toDecodeChars("")),/*[11]*/dec(toDecodeChars("")),/*[12]*/dec(toDecodeChars("")),/*[13]*/dec(toDecodeChars("")),/*[14]*/dec(toDecodeChars("")),
			/*[15]*/dec(toDecodeChars("")),/*[16]*/dec(toDecodeChars("")),/*[17]*/dec(toDecodeChars(""))};

	/**
	 * Set to the empty string by each runScript and to null by reset; getScript exposes it.
	 */
	protected String script = null;	

	/**
	 * Last page height in pixels, kept so the listener hears only about real changes.
	 */
	private int contentHeight = 0;

	public WDWebView(Context context) {
		super(context);		
		setWebViewClient( new WebViewClientImpl(this, null) );
		setWebChromeClient(new WebChromeClientImpl(this, null));				
				
			    // Page scripts reach onContentHeightChanged and Execute through this name.
			    addJavascriptInterface( new JSInterface() , strings[9] );
			    setDownloadListener(this);	         		    
	}

	@Override
	public void setOnTouchListener(android.view.View.OnTouchListener l) {
	    if (l instanceof ChampBase) {
	    	// On ne peux pas utiliser le listener du conteneur pour gérer le tactile.
	    } else {
			super.setOnTouchListener(l);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The listener sees every touch first, but its return value is ignored; the WebView's own
		// handling decides the result.
		if (listener!=null) {
			listener.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
	
	@SuppressWarnings("boxing")
	protected void invokeFunction( String funcName, JavascriptResultCallback callback, String desc, String ... args ) {
		// desc holds one type character per argument: 's' for string, 'n' for number, 'b' for
		// boolean; a null or empty desc means no arguments. For desc "sn", the pattern gets
		// numbered references 1 and 2, and args[0] is replaced by its escaped form, which modifies
		// the caller's array.
		int count = desc == null ? 0 : desc.length();
		// A count mismatch is only reported by this debug assertion; execution goes on.
		DebugLog.assertEquals(count, args.length, strings[15]);
		if( count > 0 ) {
			StringBuilder buffer = new StringBuilder( funcName );
			buffer.append( '(' );
			for( int i = 0 ; i < count ; i++ ) {
				if( i > 0 ) {
					buffer.append( ',' );
				}
				// A character other than s, n or b adds nothing, leaving an empty slot between
				// commas.
				switch( desc.charAt(i) ) {
					case 's' :
					    args[i] = escapeJsString(args[i]);
						buffer.append( strings[11] ).append( i + 1 ).append( "" );
						break;
					case 'n' :
						buffer.append( "" ).append( i + 1 );
						break;
					case 'b' :
						// Booleans are written literally into the pattern as one of two table
						// values instead of through a numbered reference.
						String valeurBoolee = args[i]; 
						if( valeurBoolee.equalsIgnoreCase(strings[13]) || valeurBoolee.equals("") ) {
							buffer.append( strings[13] );
						} else {
							buffer.append( strings[12] );
						}
						break;
				}
			}
			buffer.append( strings[10] );
			// Replaces the numbered references with the matching entries of args.
			funcName = StringUtils.format(buffer.toString(),args);
		} else {
			funcName += strings[14];
		}
		// Calls with and without arguments both end in runScript.
		runScript( funcName, callback );
	}
	
	public void reset() {
		// Detaches the listener too, so later events are no longer forwarded.
		script = null;
		listener = null;
	}	
	
	// Échappe les caractères spéciaux d'une chaîne Javascript
	protected static String escapeJsString(String token) {
	        // Backslash, both quotes and the control characters \b \r \f \n \t are each replaced
	        // by a table entry, and any other character is copied unchanged; a null token throws.
	        int nblen = token.length();
	        StringBuilder buffer = new StringBuilder(nblen);
	        
	        for (int pos = 0; pos < nblen; ++pos) {
	         char ch = token.charAt( pos );
	         switch( ch ) {
	          case '\b':buffer.append( strings[6] );break;
	          case '\r':buffer.append( strings[7] );break;
	          case '\f':buffer.append( strings[3] );break;
	          case '\n':buffer.append( strings[1] );break;
	          case '\t':buffer.append( strings[4] );break;
	          case '\\':buffer.append( strings[5] );break;
	          case '\'':buffer.append( strings[8] );break;
	          case '"' :buffer.append( strings[2] );break;
	          default:  buffer.append( ch );break;
	         }
	        }
	        
	        return buffer.toString();
   }
	
	
	@SuppressWarnings("boxing")
	protected static String unescapeJsString( String escape ) {
		  int nblen = escape.length();
	        StringBuilder buffer = new StringBuilder(nblen);
	        
	        for (int pos = 0; pos < nblen; ++pos) {
	         char ch = escape.charAt( pos );
	         if (ch == '\\' && pos < nblen - 1) {
	          char suivant = escape.charAt( pos + 1 );
	          switch( suivant ) {
	           case '"':
	           case '\'':
	           case '\\':buffer.append(suivant);break;
	           case 'b':buffer.append('\b');break;
	           case 'f':buffer.append('\f');break;
	           case 'n':buffer.append('\n');break;
	           case 'r':buffer.append('\r');break;
	           case 't':buffer.append('\t');break;
	           case 'u':
	            	// Checks that the four characters at pos+2 through pos+5 exist.
	            	if (pos + 5<nblen) {
	            		String hexa = escape.substring(pos+2,pos+6); 
	            		if (StringUtils.isHexadecimal(hexa)) {
	            			try {
	            				int val = Integer.parseInt( hexa,16 );
	            				buffer.append((char) val);
	            				// With the loop's ++pos, this moves six places, past the
	            				// backslash, the u and the four digits.
	            				pos+=5;// saute le u et les 4 chiffres hexadécimaux
	            				continue;
	            			} catch (NumberFormatException e) {
	           				DebugLog.logException(e);
	           			}
	            		}
	            	}
	            	buffer.append('\\');
	           		continue;
	           default :
	           		// l'antislash est ignoré, le caractère suivant est lu normalement
	           		continue;
	          }
	          // Together with the loop increment, this consumes both the backslash and its letter.
	          pos++;
	         } else {
	          buffer.append(ch);
	         }
	        }
	        return buffer.toString();
	}

	final void setScriptEnabled( boolean activer ){
		WebSettings settings = getSettings();
		// JavaScript and automatic window opening are switched together; plugin state is only set
		// below JELLY_BEAN_MR2.
		settings.setJavaScriptEnabled( activer );
		settings.setJavaScriptCanOpenWindowsAutomatically( activer );
	    if (!VersionUtils.isAtLeast(AndroidVersion.JELLY_BEAN_MR2)) {
	    	ApiCompat.getInstance().setPluginState(settings,activer);
	    }    
	}
	
	protected final void callFunction( String p_nom, JavascriptResultCallback callback ) {
		invokeFunction( p_nom, callback, null );
	}	
	
	@Override protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (listener!=null) {
			listener.onFocusChanged(focused);
		}	
	}
	
	public final void runScriptWithCallback( String p_commande , Procedure callback ){
		// A null Procedure runs the script with no result callback; otherwise it is wrapped twice
		// so the result reaches it.
		WDCallback wdCallback = callback != null ? WDCallback.create(callback, -1, true) : null;
		runScript( p_commande , wdCallback != null ? new ScriptCallbackWrapper(this,this,wdCallback) : null );
	}	

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Object objet = getTag();
		if (!(objet instanceof ChampBase)) {
			return;			
		}
        // Only views tagged with a ChampBase inside a WDPanel lose built-in zoom controls; others
        // keep their settings.
        if (((ChampBase) objet).getParentOfType(WDPanel.class) == null) {
        	return;
        }
		// Dans un panneau, pas de contrôles de zoom intégrés
	   	WebSettings settings = getSettings();
		if (settings!=null) {
		   	settings.setBuiltInZoomControls(false);
		}
	}
	
	/**
	 * False by default, so Execute drops page commands until this is enabled.
	 */
	private boolean callbacksEnabled = false;
	
	public final void setCallbacksEnabled(boolean flag) {
		this.callbacksEnabled = flag;
	}
	
	public final class JSInterface {  

		@JavascriptInterface 
		public final void onContentHeightChanged( float hauteur ) {
			// The page value is converted as SP units; the listener is called only when the pixel
			// value differs.
			int nouvelleHauteur = MathUtils.toPixels( hauteur , TypedValue.COMPLEX_UNIT_SP );
			if (nouvelleHauteur != contentHeight) {
				contentHeight = nouvelleHauteur;
				if (WDWebView.this.listener!=null) {
					WDWebView.this.listener.onContentHeightChanged(nouvelleHauteur);
				}
			}
		}
		
	    /**  
		 * Execute of code from javascript
		 * @param p_callbackId Identifier for the callback
		 * @param p_commande Javascript code
		 */  
		@JavascriptInterface 
		public final void Execute( String p_callbackId, String p_commande ){  
			if (!callbacksEnabled) {
				return;
			}
			// Cette méthode peut être exécutée dans un thread différent du thread UI :
			// on poste l'exécution dans le thread UI
		    ThreadUtils.getHandler().post( new ExecuteTask( this , p_callbackId , p_commande ) );  
		}  
	}   
	
	protected boolean shouldLoadResource( String url , int resourceType ) {
		// Without a listener every resource loads; otherwise the listener decides.
		return listener == null ? true : listener.onRequestResourceLoading( this , url , resourceType );
	}
	
	public final String getScript() {
		return script;
	}	
	
	protected void runScript( String p_commande , JavascriptResultCallback p_callback ) {
		// If JavaScript is off, an error naming the control is raised, with an empty name when the
		// tag is not a ChampBase.
		if( !( getSettings().getJavaScriptEnabled() ) ) {
			Object tag = getTag();
			String nomChp = tag instanceof ChampBase ? ( (ChampBase) tag ).getName() : ""; //$NON-NLS-1$
			WDErreurManager.raiseError( ResourceLoader.getDefaultMessage(strings[17],nomChp));
		}  
		p_commande = p_commande.trim();
	    // The prefix is added only once; a command that already starts with it is left as is.
	    if( !p_commande.startsWith( strings[16] ) ) {
	    	p_commande = ( strings[16] + p_commande );
	    }
		script = ""; 
		evaluateJavascript(p_commande, p_callback );
	}

	protected void notifyPageLoaded( String url ) {
		if( listener != null ) {
			listener.onPageLoaded( this , url );
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
	        String contentDisposition, String mimetype,
	        long contentLength) {
	    // The user agent, disposition, MIME type and length are ignored; only the URL is passed to
	    // the launched activity as intent data.
	    Intent intent = new Intent(strings[0]);
	    intent.setData(Uri.parse(url));  
	    ActivityLauncher.startActivity(intent, null);
	} 
	
	/**
	 * Shared by every forwarding method; when it is null, events are dropped.
	 */
	WDWebViewListener listener = null;
	
	public void setListener( WDWebViewListener listener ) {
		this.listener = listener;
	}
}
