/*
 * Starts a phone call or the dialer through an Intent. dial checks an access right first when a
 * direct call is requested. It cleans the number by dropping spaces and dashes and rejects any
 * other non-dialable character. It then URL-encodes the number, adds the strings[0] prefix when
 * missing, and sets the result as the intent data before launching.
 */
package fr.pcsoft.wdjava.phone;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PhoneDialer
{
	/**
	 * Permet de lancer un numéro de téléphone.
	 * <br>
	 * @param sNumeroTelephone numero de téléphone a composer
	 * 
	 * @throws PhoneException
	 */
	public static void dial(String sNumeroTelephone,boolean bDirect) throws PhoneException
	{
		// A direct call needs the right named in strings[3]; a refused check is rethrown as a
		// PhoneException with code 690046 and the original message.
		if( bDirect )
		{
			try
			{
				AppContext.getInstance().checkAccess(new String[]{ strings[3] });
			} 
			catch (ApplicationException e)
			{
				throw new PhoneException(690046,e.getMessage());
			}
		}
		
		// The action is strings[6] for a direct call and strings[5] otherwise.
		Intent intent = new Intent(bDirect?strings[6]:strings[5]);
		
		if( !sNumeroTelephone.equals("") )
		{
			int nIdxMax = sNumeroTelephone.length();
			StringBuilder sb = new StringBuilder(sNumeroTelephone);
			char cCar;
			// Walks backwards so deleteCharAt does not shift characters still to be visited.
			// Example: "01 23-4" becomes "01234", while a '(' throws with the strings[7] message
			// naming the original number.
			for(int i=nIdxMax-1;i>=0;i--)
			{
				cCar = sb.charAt(i);
				if( cCar==' ' || cCar=='-' )
				{
					sb.deleteCharAt(i);
				}
				else if( !PhoneNumberUtils.isDialable(cCar) )
				{
					throw new PhoneException(ResourceLoader.getDefaultMessage(strings[7], sNumeroTelephone));
				}
			}
			
			sNumeroTelephone = sb.toString();
			
			try
			{
				// If the encoding is unsupported, the error is only logged and the unencoded
				// number is kept.
				sNumeroTelephone = URLEncoder.encode(sNumeroTelephone, strings[4]);
			}
			catch (UnsupportedEncodingException uee)
			{
				DebugLog.log(strings[2],uee);
			}
			
			// On ajoute le prefixe si besoin
			if( !sNumeroTelephone.toLowerCase().startsWith(strings[0]) )
				sNumeroTelephone = strings[0]+sNumeroTelephone;
			
			// On compose les données d'appel
			intent.setData(Uri.parse(sNumeroTelephone));
		}	
		else
		{
			// An empty number is accepted only for a non-direct call, which launches the intent
			// with no data.
			if( bDirect )
			{
				throw new PhoneException(ResourceLoader.getDefaultMessage(strings[1], new String[0]));
			}
		}
		
		ActivityLauncher.startActivity(intent, null);
	}
	
	private final static String[] strings = new String[]{
		xorChars(prepareKey("")),
		xorChars(prepareKey("")),
		xorChars(prepareKey("")),
		xorChars(prepareKey("")),
		xorChars(prepareKey("")),
		xorChars(prepareKey("")),
		xorChars(prepareKey("")),
		xorChars(prepareKey(""))
	};
	/**
	 * A one-character key is XORed with '@' before xorChars; longer keys pass unchanged.
	 */
	private static char[] prepareKey( String key )
	{
		char[] tc = key.toCharArray();
		int l = tc.length;
		if( l==1 )
		{
			int nLast = l-1;
			char v = tc[nLast];
			v^='@';
			tc[nLast] = v;
		}
		return tc;
	}
	/**
	 * XORs each char with a key cycling every five positions through 'o', '|', '\f', ';' and '@',
	 * then interns the result.
	 */
	private static String xorChars( char[] tc )
	{
		int l = tc.length;
		int a;
		for(int i=0;l>i;i++)
		{
			a = i%5;
			tc[i] = (char)(tc[i]^(a==0?'o':a==1?'|':a==2?'\f':a==3?';':'@'));
		}
		return new String(tc).intern();
	}
	
	
}
