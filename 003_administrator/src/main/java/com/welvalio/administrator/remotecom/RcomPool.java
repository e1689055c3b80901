package com.welvalio.administrator.remotecom;

import java.util.Vector;

/**
 * Diese Klasse wird zum Bearbeiten von RCOM Pools verwendet. <br>
 * Ein Pool ist ein Topf, der mit Server (RCOM-Einträge) gefuellt wird. Dieser
 * Pool kann anschliessend an eine Anwendung uebergeben werden.<br>
 * Eine Anwendung benutzt nur diesen Pool, um eine RCOM Verbindung
 * aufzubauen.<br>
 * Ist keine Verbindung aufzubauen, wird ein Fehler im Pool zurueckgemeldet.
 * <p>
 * Der RcomPool muss vor seiner Nutzung in der Windowsregistry vorhanden sein. Er
 * besteht dort aus ein oder mehreren RcomPoolItem Eintraegen.
 * <p>
 * Ein RcomPoolItem ist ein Element mit den Eintrag des angesprochenen Gerätes
 * bsp. device.example (4501). <p>
 * RcomPoolItem ist ein internes Element, das in einem RcomPool intern
 * hinzugefuegt, geloescht und verbucht wird<br>
 * Alternativ kann ein Pool ueber die Regedit Funktion bearbeitet werden.
 * <p>
 * @see RcomPoolItem
 */
public class RcomPool
{
    /** Fehlermeldung*/
    public int error = -1;

    // Intern Index des Pools
    int index;

    // Name des Pools
    public String name;

    // Liste aller Element des Pools
    public String list;

    // Ein Vector aus Elementen eines Pools
    private Vector listItem = new Vector();

    /**
     * Konstruktor zum Erstellen eines neuen Pools
     * <p>
     * DLL
     * @param name Name des Pools
     */
    public RcomPool(String name)
    {
        // error starts at -1, so the pool counts as failed until the native call returns 0 or
        // more. The name is kept only on success; otherwise getNameOfPool returns "".
        error = rcomPoolCreate(name);
        if (this.isOk())
        {
            this.name = name;
        }
    }

    /**
     * Konstruktor zum Erzeugen des RcomPool Objektes aus einem vorhandenen Pool
     * @param index int interner Registrierungswert des Pools
     */
    public RcomPool(int index)
    {
        // listItem is filled only when rcomPoolGet succeeds; otherwise it stays empty.
        error = rcomPoolGet(index);
        if (this.isOk())
        {
            // Elemente dieses Pool besorgen
            this.initListItem();
        }
    }

    /**
     * Fuegt einen Eintrag zum Pool hinzu <br>
     * In einem Pool koennen mehr als 1 Eintrag erfasst werden
     * <p>
     * Korrespondiert mit DLL
     * @param name  Bezeichnung des Eintrages
     * @param tcp_rcom_port in Port(Listen) (zB 4501, 5501 ...)
     * @return error less 0 = Fehler
     */
    public int addItem(String name, int tcp_rcom_port)
    {
        // Constructing the item performs the native add. Only a successful item enters listItem,
        // and the item's error code, negative on failure, is returned.
        RcomPoolItem tmp = new RcomPoolItem(this.index, name, tcp_rcom_port);
        if (tmp.isOk())
        {
            listItem.add(tmp);
        }
        return tmp.error;
    }

    /**
     * löscht einen Eintrag in einem Pool, das Ergebnis steht in error <br>
     * <p>
     * Korrespondiert mit DLL
     * @param name  Bezeichnung des Eintrages
     */
    public void deleteItem(String name)
    {
        int len = listItem.size();
        RcomPoolItem item = null;

        for (int i = 0; i < len; i++)
        {
            item = (RcomPoolItem) listItem.elementAt(i);
            if (item != null)
            {
                // Matches against getString(), so the name must be in the "name (port)" form, such
                // as "device.example (4501)", not the bare host name.
                if (item.getString().equals(name))
                {
                    item.deleteItem();
                    error = item.error;

                    // Aus dem Vektor loeschen
                    listItem.remove(i);
                    // Only the first match is removed. The break also keeps the loop from using
                    // the stale len and the shifted indices after remove. If nothing matches,
                    // error keeps its previous value.
                    break;
                }
            }
        }
    }

    /**
     * Loescht den gesamten Pool
     * @return int Rueckgabewert der DLL
     */
    public int deletePool()
    {
        return rcomPoolDelete(index);
    }

    /**
     * Liefert alle IP Adressen der einzelnen Pool Einträge ohne den Port zurück
     * @return Liste der IP Einträge kein Port
     */
    public String[] getListItemIPString()
    {
        int len = this.listItem.size();
        String[] strArr = new String[len];
        int count = 0;
        boolean found = false;
        RcomPoolItem item = null;

        if (len >= 1)
        {
            // Keeps the first occurrence of each host name in pool order. For example, a (4501), a
            // (5501), b (4501) gives ["a", "b"]. strArr is sized for the case where every name is
            // distinct, and the result is trimmed to count below.
            strArr[0] = ( (RcomPoolItem) listItem.elementAt(0)).hostname;
            count = 1;
        }
        else
        {
            count = 0;
        }

        // Liste der einträge ohne Doppelte erstellen
        for (int i = 1; i < len; i++)
        {
            item = (RcomPoolItem) listItem.elementAt(i);
            found = false;

            for (int k = 0; k < count; k++)
            {
                if (strArr[k].equals(item.hostname))
                {
                    found = true;
                }
            }

            if(!found)
            {
                strArr[count] = item.hostname;
                count++;
            }
        }

        String[] result = new String[count];
        for(int i=0; i<count; i++)
        {
            result[i] = strArr[i];
        }

        return result;
    }

    /**
     * Liefert alle Einträge des Pools zurueck als Text
     * @return Liste der Eintraege
     */
    public String[] getListItemString()
    {
        int len = this.listItem.size();
        String[] strArr = new String[len];
        RcomPoolItem item = null;

        for (int i = 0; i < len; i++)
        {
            item = (RcomPoolItem) listItem.elementAt(i);
            strArr[i] = item.getString();
        }
        return strArr;
    }

    /**
     * Liefert die Bezeichnung des Pools
     * @return Bezeichnung des Pools, im Fehlerfall ""
     */
    public String getNameOfPool()
    {
        if (isOk())
        {
            return name;
        }
        return "";
    }

    /**
     * Liefert die Anzahl der Eintrage des Pools
     * <p>
     * Korrespondiert mit DLL
     * @return int Anzahl der Pooleintrage
     */
    public int getPoolItemCount()
    {
        // Asks the native side on every call, so the count can differ from listItem.size().
        return rcomPoolItemCount(index);
    }

    /**
     * Anlegen der ListItems mithilfe der RcomPoolItem-Klasse.<br>
     * Diese Methode ist intern für das Ausfuellen der listItem Elemente
     * zustaendig.<br>
     * Wird vom Konstruktor aufgerufen, nachdem letzter erfolgreich abgearbeitet
     * wurde.
     */
    private void initListItem()
    {
        // Cleared first so that a repeated call does not duplicate entries.
        listItem.clear();

        int entries = getPoolItemCount();

        for (int i = 0; i < entries; i++)
        {
            // Items are loaded by position 0 to entries-1 and added without checking their isOk.
            RcomPoolItem item = new RcomPoolItem(index, i);
            listItem.add(item);
        }
    }

    /**
     * Liefert zurueck, ob der letzte Aufruf der DLL erfolgreich war.
     * @return true wenn error nicht negativ ist, false im Fehlerfall
     */
    public boolean isOk()
    {
        boolean ok = false;
        // 0 counts as success; only negative values are errors.
        if (error >= 0)
        {
            ok = true;
        }
        return ok;
    }

    /**
     * DLL
     */
    private native int rcomPoolCreate(String poolname);

    /**
     * DLL
     */
    private native int rcomPoolGet(int index);

    /**
     * DLL
     */
    private static native int rcomPoolItemCount(int index);

    /**
     * DLL
     */
    private static native int rcomPoolDelete(int index);
}
