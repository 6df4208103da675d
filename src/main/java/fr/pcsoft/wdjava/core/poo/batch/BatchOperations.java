/*
 * Keeps a list of ContentProviderOperation that subclasses fill and then apply through
 * applyOperations. getOperations creates an empty list on first use, and again after the list has
 * been cleared. A clone gets its own ArrayList holding the same operation objects. razVariable and
 * release both empty the list and drop it.
 */
package fr.pcsoft.wdjava.core.poo.batch;

import android.content.ContentProviderOperation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.ObjetPOO;

import java.util.ArrayList;

public abstract class BatchOperations
  extends ObjetPOO
{
  private ArrayList<ContentProviderOperation> operations = null;

  public ArrayList<ContentProviderOperation> getOperations()
  {
    if (operations == null)
    {
      operations = new ArrayList<ContentProviderOperation>();
    }
    return operations;
  }

  protected final void clearOperations()
  {
    if (operations != null)
    {
      operations.clear();
      operations = null;
    }
  }

  @Override
  public WDObjet getClone()
  {
    BatchOperations copie = (BatchOperations) super.getClone();
    if (operations != null)
    {
      copie.operations = new ArrayList<ContentProviderOperation>(operations);
    }
    return copie;
  }

  @Override
  public void razVariable()
  {
    clearOperations();
  }

  @Override
  public void release()
  {
    if (operations != null)
    {
      operations.clear();
      operations = null;
    }
  }

  protected abstract void applyOperations();
}
