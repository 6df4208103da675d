/*
 * Beacon region with a label and a user callback. The callback is invoked on enter and exit with
 * the region and a state, and with arrays of detections from dispatchDetections. Only the label
 * and the callback's name survive serialization. After reading, getCallback resolves the name
 * lazily, which is why every callback access goes through it.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IntegerAllocator;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

public class WDBeaconRegion extends Region implements Serializable
{
   /**
    * State values passed as the second callback argument by exit and enter.
    */
   private static final int EXITED=0;
   private static final int ENTERED=1;
   
	private String label=null;
	private WDCallback callback=null;
	private String callbackName=null;

	public final String getLabel()
	{
		return label==null?"":label;
	}
	
	/**
	 * Resolves the stored name once; on success the name is cleared so later calls skip the
	 * lookup, and on failure it is kept and the lookup is retried on the next call.
	 */
	public final WDCallback getCallback()
   {
		if(callback==null && StringUtils.isEmpty(callbackName)==false)
		{
			callback=WDCallback.fromName(callbackName,-1,null,0);
			if(callback!=null)
			{
				callbackName=null;
			}
		}
		return callback;
   }

	/**
	 * Modifies the caller's list: entries with a negative distance are removed before dispatch.
	 * For distances 1.2, -1 and 3.0, the callback receives two entries. If every entry is removed,
	 * nothing is called.
	 */
	public final void dispatchDetections(List<WDBeaconInfoDetection> detections)
	{
      if(detections.isEmpty()==false && getCallback()!=null)
      {
         for(Iterator<WDBeaconInfoDetection> iter=detections.iterator();iter.hasNext();)
         {
            WDBeaconInfoDetection info=iter.next();
            double distance=info.getDistance();
            if(distance < 0d)
            {
               iter.remove();
            }
         }
         if(detections.isEmpty()==false)
         {
            WDTableauSimple array=null;
            // The array is built only when the callback declares parameters; otherwise it is
            // called with no arguments.
            if(callback.getParameterCount()>0)
            {
               array=new WDTableauSimple(detections, new WDBeaconInfoDetectionAllocator());
            }
            if(array!=null)
            {
               callback.execute(2,new WDObjet[]{array});
            }
            else
            {
               callback.execute(2,new WDObjet[]{});
            }
         }
      }
	}
	
	/**
	 * Releases any previous callback before replacing it, and drops a pending name so getCallback
	 * will not overwrite the new one.
	 */
	final void setCallback(WDCallback callback)
	{
		callbackName = null;
		if(this.callback!=null)
		{
			this.callback.release();
			this.callback=null;
		}
		this.callback = callback;
	}
	
	/**
	 * Callers must handle BeaconException when the region has no usable callback.
	 */
	public final void enter() throws BeaconException
   {
		WDCallback cb=getCallback();
		if(cb!=null)
		{
			cb.execute(2, new WDObjet[] { new WDBeaconGroupe(this), 
			                              IntegerAllocator.allocate(ENTERED) });
		}
		else
		{
			throw new BeaconException();
		}
   }
	
	public final void exit() throws BeaconException
   {
      WDCallback cb=getCallback();
      if(cb!=null)
      {
         cb.execute(2, new WDObjet[] { new WDBeaconGroupe(this), 
                                       IntegerAllocator.allocate(EXITED) });
      }
      else
      {
         throw new BeaconException();
      }
   }
	
	public WDBeaconRegion(String uniqueId, Identifier id1, Identifier id2, Identifier id3, String beaconLabel)
	{
		super(uniqueId, id1, id2, id3);
		label = beaconLabel;
	}
	
	/**
	 * Releases the callback and forgets the label and the name; getLabel then returns "".
	 */
	public final void clear()
	{
		label = null;
		if(callback!=null)
		{
			callback.release();
			callback=null;
		}
		callbackName=null;
	}
	
	/**
	 * Writes the label, then the callback name, and readObject must read them back in this order.
	 */
	private void writeObject(ObjectOutputStream out)  throws IOException
	{
		out.writeObject(label);
		if(callback!=null)
		{
			out.writeObject(callback.getName());
		}
		else
		{
			// Procédure restaurée pas encore retrouvée par son nom : son nom est gardé
			out.writeObject(callbackName);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		label = (String)in.readObject();
		// The callback itself stays null until getCallback resolves this name.
		callbackName = (String)in.readObject();
	}
}
