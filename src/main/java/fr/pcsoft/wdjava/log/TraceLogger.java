package fr.pcsoft.wdjava.log;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TraceLogger
{
   private static final String[] encodedStrings =            {
                                                               decode(toKeyChars("")),
                                                               decode(toKeyChars("")),
                                                               decode(toKeyChars("")),
                                                               decode(toKeyChars("")),
   		};                    
   /**
    * Chemin du fichier de log en cours.
    */
   private static String currentPath = null;

   /**
    * Accès au fichier de log en cours.
    */
   private static RandomAccessFile logFile = null;

   /**
    * Flag permettant de savoir si les traces sont transmises à LogBackend.
    */
   private static boolean enabled = true;

   /**
    * Flag permettant de savoir si les logs doivent être stocké dans un fichier ou non.
    */
   private static boolean active = false;

   /**
    * Flag permettant de savoir si la fonction de logs est suspendu;
    */
   private static boolean suppressed = false;
   
   static
   {
      AppContext.getInstance().addApplicationListener(new LogLifecycleHook());
   }

   /**
    * Fonction permettant le stockage des informations à tracer dans un fichier et
    * mémorise le flux d'enregistrement dans logFile
    * @param path chemin du fichier dans le quel va être stocké le log
    * @param truncate <code>true</code> si il faut effacer le contenu du fichier
    * , <code>false</code> si l'écriture doit être fait en concaténation.
    */
   private static boolean openFile(String path,boolean truncate)
   {
      if(logFile!=null && currentPath.equals(path))
      {
         return true;
      }
      File file=FileUtils.getFile(path);
      if(file.exists())
      {
         if(file.isFile())
         {
            // On vide le fichier si demandé.
            if(truncate)
            {
               BufferedWriter bufWriter=null;
               try
               {
                  bufWriter=new BufferedWriter(new FileWriter(file));
                  bufWriter.write("");
               }
               catch(IOException e)
               {
               }
               finally
               {
                  if(bufWriter!=null)
                  {
                     try
                     {
                        bufWriter.close();
                     }
                     catch(IOException e)
                     {
                     }
                  }
               }
            }
         }
         else
         {
            return false;
         }
      }
      else
      {
         File directoryParent=file.getParentFile();
         if(directoryParent.exists())
         {
            try
            {
               if(file.createNewFile()==false)
               {
                  return false;
               }
            }
            catch(IOException e)
            {
               return false;
            }
         }
      }
      try
      {
         logFile=new RandomAccessFile(file,encodedStrings[0]);
         logFile.seek(logFile.length());
         currentPath=file.getPath();
         
         return true;
      }
      catch(Exception e)
      {
         return false;
      }
   }

   /**
    * Fermeture explicite du fichier de logs
    *
    */
   public synchronized static void close()
   {
      if(enabled)
      {
         if(ThreadUtils.isMainThread()==false)
         {
            ThreadUtils.runLater(new FlushTask());
         }
         else
         {
            LogBackend.flush();
         }
      }
      if(active && logFile!=null)
      {
         try
         {
            logFile.close();
            // Le fichier de log est supprimé à la fermeture.
            if(StringUtils.isEmpty(currentPath)==false)
            {
               FileUtils.getFile(currentPath).delete();
            }
         }
         catch(IOException e_)
         {
         }
         logFile=null;
      }
   }

   /**
    * @param mode combinaison de flags du mode de log
    * @param path chemin du fichier de log ; si vide, un chemin par défaut est construit
    * à partir du nom du projet.
    */
   public synchronized static void open(int mode, String path)
   {
      suppressed=(mode&2)==2;

      if(LogBackend.isBusy())
      {
         return;
      }
      
      if(logFile!=null)
      {
         try
         {
            logFile.close();
         }
         catch(IOException e_)
         {
            
         }
         finally
         {
            logFile=null;
            currentPath=null;
         }
      }

      if((mode&8)==8 
            || (mode&0x1000)==0x1000)
      {
         enabled=true;
         active=(mode&4)==4;
         LogBackend.stop();
      }
      else if((mode&4)==4)
      {
         active=true;
         enabled=false;
      }
      
      boolean truncate=(mode&0x10)==0x10;

      if(active || truncate)
      {
         if(path==null || path.equals(""))
         {
            String nomProjet=AppContext.getInstance().getProject().getNomProjet();
            path=FileUtils.getParentPath(AppContext.getInstance().getDataDirectory().getPath())+encodedStrings[2]+nomProjet+encodedStrings[3];
         }
         
         if(openFile(path,truncate)==false)
         {
            enabled=true;
            active=false;
         }
      }
   }
   
   public synchronized static void reset()
   {
      LogBackend.start();
      active=false;
      enabled=true;
      if(logFile!=null)
      {
         try
         {
            logFile.close();
         }
         catch(IOException e_)
         {
         }
         finally
         {
            logFile=null;
            currentPath=null;
         }
      }
   }
   /**
    * Methode permettant d'écrire une erreur dans le fichier de log
    * @param messageErreur
    */
   public synchronized static void write(String messageErreur)
   {
      if(suppressed)
      {
         return ;
      }
      try
      {
         if(enabled)
         {
            if(ThreadUtils.isMainThread()==false)
            {
               ThreadUtils.runLater(new WriteLineTask(messageErreur));
            }
            else
            {
               LogBackend.log(messageErreur);
            }
         }
         
         if(active)
         {
            writeLine(messageErreur);
         }
      }
      catch(ArrayIndexOutOfBoundsException e_)
      {
      }
      catch(NullPointerException e_)
      {
      }
   }
   
   private static void writeLine(String messageErreur)
   {
      openFile(currentPath, false);
      if(logFile!=null)
      {
         try
         {
            logFile.writeBytes(messageErreur+System.getProperty(encodedStrings[1]));
         }
         catch(IOException e_)
         {
         }
      }
   }

   private static String decode(char[] key)
   {
      int n=key.length;
      for(int i=0;n>i;i++)
      {
         char xor=0;
         switch(i%5)
         {
            case 0:
               xor=35;
               break;
            case 1:
               xor=62;
               break;
            case 2:
               xor=4;
               break;
            case 3:
               xor=50;
               break;
            default:
               xor=5;
               break;
         }
         key[i]^=xor;
      }
      return new String(key).intern();
   }
   
	private static char[] toKeyChars(String name)
	{
		char[] result=name.toCharArray();
		if(result.length==1)
		{
			result[0]^=5;
		}
		return result;
	}

}
