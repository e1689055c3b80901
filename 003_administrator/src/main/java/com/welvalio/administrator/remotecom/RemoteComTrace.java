package com.welvalio.administrator.remotecom;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Cette classe gère l'enregistrement dans un fichier de la trace d'un port COM.
 */
public class RemoteComTrace {

    private final String FILENAME = "TraceCOM";
    private final String EXT = ".log";

    private String userdir = System.getProperty("user.dir");
    private String separator = System.getProperty("file.separator");
    private String newline = System.getProperty("line.separator");
    private String Text_fr_1 = "Trace du moniteur sur le port : COM";
    private String Text_fr_2 = "Les donn\u00e9es '<xx>' sont des caract\u00e8res au format hexa";
    private String Text_fr_3 = "Description : '<' donn\u00e9es entrantes, '>' donn\u00e9es sortantes";
    private String Text_us_1 = "Trace of the monitoring port : COM"; 
    private String Text_us_2 = "The data '<xx>' is Hexa number format character";
    private String Text_us_3 = "Description : '<' input data , '>' output data ";


    DataOutputStream  stream = null;

    /**
     * Constructeur: Cree un flux en ecriture dans le fichier par defaut,
     * ou dans une variante numerotee si ce fichier existe deja.
     * @param port Le numero du port
     * @param defaultPathFile Le chemin du fichier par defaut.
     */    
    public RemoteComTrace(int port,String defaultPathFile){
        String nameFile="";
        String tmpPart="";
        int i = 0;
       
        do{
            // The last four characters are always cut off as the extension, so the path is
            // expected to end in ".log". For "x/TraceCOM.log" the names tried are TraceCOM.log,
            // TraceCOM_1.log, TraceCOM_2.log and so on.
            tmpPart = defaultPathFile.substring(0,defaultPathFile.length()-EXT.length());
            if(i>0){
                nameFile = tmpPart+"_"+Integer.toString(i)+EXT;
            }else{
                nameFile = tmpPart+EXT;
            }
            File f = new File(nameFile);
            // The loop only ends once a name that does not exist yet is found.
            if(!f.exists())
                break;
            i++;
        }while(true);

       
        try {
            // If the file cannot be opened, stream stays null and every write method returns
            // without doing anything.
            stream = new DataOutputStream(new FileOutputStream(nameFile));
            
            // The header is in French only when user.language is "fr". Any other language gets the
            // English header.
            if((System.getProperty("user.language")).equals("fr")){
                writeData(Text_fr_1+Integer.toString(port));
                writeData(Text_fr_2);
                writeData(Text_fr_3);
            }else{
                writeData(Text_us_1+Integer.toString(port));
                writeData(Text_us_2);
                writeData(Text_us_3);
            }
            // writeData appends its own newline, so passing newline here leaves two empty lines
            // after the header.
            writeData(newline);
        }
        catch (IOException e) {
            System.err.println("Error in IO : creation of file");
        }

        
        
    }

    /**
     * Cette fonction ferme le flux d'ecriture dans le fichier
     */ 
    public void closeRemoteComTrace(){
        if (stream == null)
            return;
        try {
            // stream is not reset to null, so writes after closing throw IOException and only
            // print an error.
            stream.close();                
        }
        catch (IOException e) {
            System.err.println("Error in IO : closing the file" );
        }
    }
    
    /**
     * The French format is day/month/year; any other language gets month/day/year. Both use
     * two-digit fields and two spaces before hh:mm:ss.
     */
    private String getTime(){
        Calendar lCalendar = Calendar.getInstance(); // get the current date and time
        String month, hour, minute, second, date,year;

        // This gives the year minus 2000, padded to two digits, which is only two digits for years
        // 2000 to 2099.
        year=Integer.toString(lCalendar.get(Calendar.YEAR)-2000);
        // Calendar.MONTH starts at 0, so month index 2 becomes "03".
        month=Integer.toString(lCalendar.get(Calendar.MONTH)+1);
        date=Integer.toString(lCalendar.get(Calendar.DATE));


        if (month.length() == 1)
            month="0"+month;
        
        if (date.length() == 1)
            date="0"+date;

        if (year.length() == 1)
            year="0"+year;

        hour=Integer.toString(lCalendar.get(Calendar.HOUR_OF_DAY));
        if (hour.length() == 1)
            hour="0"+hour;
        minute=Integer.toString(lCalendar.get(Calendar.MINUTE));
        if (minute.length() == 1)
            minute="0"+minute;
        second=Integer.toString(lCalendar.get(Calendar.SECOND));
        if (second.length() == 1)
            second="0"+second;
        
        String time="";
        if((System.getProperty("user.language")).equals("fr")){
           time=date+"/"+month+"/"+year+"  "+hour+":"+minute+":"+second;
        }else{
           time=month+"/"+date+"/"+year+"  "+hour+":"+minute+":"+second;
        }
        return time;
    }

    /**
     * Cette fonction ecrit les donnees envoyees en parametre dans le fichier
     * @param data Les donnees a ecrire dans le fichier.
     */ 
    public synchronized void writeData(String data){
        if(stream==null)
            return;
        try{
            // writeBytes keeps only the low byte of each char. Accented header letters are written
            // as single Latin-1 bytes, and characters above 0xFF lose their high byte.
            stream.writeBytes(data);
            stream.writeBytes(newline);
        }catch(IOException e){
            System.err.println("Error in IO : write in file");
       }
        
    }

    /**
     * The prefix is written only when hasDateType is true. directionInput selects '<' for incoming
     * data and '>' for outgoing data, as described in the header. Synchronization keeps the
     * prefix, data and newline of one call together on a single line.
     */
    public synchronized void writeData(String data, boolean hasDateType, boolean directionInput){
        if(stream==null)
            return;
        try{
            if(hasDateType){
                stream.writeBytes(getTime());
                if(directionInput){
                    stream.writeBytes(" < ");
                }else{
                    stream.writeBytes(" > ");
                }
            }
            stream.writeBytes(data);
            stream.writeBytes(newline);
        }catch(IOException e){
            System.err.println("Error in IO : write in file");
       }

    }

    /**
     * Cette fonction ecrit les donnees entrantes envoyees en parametre dans le fichier
     * @param data Les donnees a ecrire dans le fichier.
     * @param hasDateType Ajoute la date et le sens avant les donnees.
     */
    public synchronized void writeDataIn(String data, boolean hasDateType){
        if(stream==null)
            return;
        try{
            if(hasDateType){
                stream.writeBytes(getTime());
                stream.writeBytes(" < ");
            }
            
            stream.writeBytes(data);
            stream.writeBytes(newline);
        }catch(IOException e){
            System.err.println("Error in IO : write in file");
       }

    }

    /**
     * Cette fonction ecrit les donnees sortantes envoyees en parametre dans le fichier
     * @param data Les donnees a ecrire dans le fichier.
     * @param hasDateType Ajoute la date et le sens avant les donnees.
     */
    public synchronized void writeDataOut(String data, boolean hasDateType){
        if(stream==null)
            return;
        try{
            if(hasDateType){
                stream.writeBytes(getTime());
                stream.writeBytes(" > ");
            }
            stream.writeBytes(data);
            stream.writeBytes(newline);
        }catch(IOException e){
            System.err.println("Error in IO : write in file");
       }

    }


}
