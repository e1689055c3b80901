package com.welvalio.administrator.remotecom;

/**
 * RcomPoolItem ist ein internes Element, das in einem RcomPool intern
 * hinzugefuegt, geloescht und verbucht wird<br>
 * Alternativ kann ein Pool ueber die Regedit Funktion bearbeitet werden.
 * @see RcomPool
 */
public class RcomPoolItem
{
    /** Index des Pools, zu dem der Eintrag gehoert*/
    private int index;

    /** Name (eindeutige id ) des Eintrages*/
    public String hostname;

    /** Port(Liste) der Verbindungsaufnahme*/
    public int port;

    /** Fehlerrückgabe fuer den Konstruktor*/
    public int error = -1;

    /**
     * Bestimmtes Element eines Pools besorgen
     * @param poolindex int Index des Pools
     * @param index int  Registryindex
     */
    public RcomPoolItem(int poolindex, int index)
    {
        // The index field keeps the pool index. The item position is passed only to the native
        // call.
        this.error = this.rcomPoolItemGet(poolindex, index);
        this.index = poolindex;
    }

    /**
     * Konstruktor des internen RCOM Pool Eintrages<br>
     * Einer Berechtigung, mit Name und Zugriffsmöglichkeiten,
     * zum Zugriff auf Server/ Gerät.
     * <p>
     * Korrespondiert mit DLL
     * @param poolindex int Index des Pools
     * @param itemname  Name des Eintrages(eindeutige ID)
     * @param port  Port(Liste) der Verbindungsaufnahme
     */
    public RcomPoolItem(int poolindex, String itemname, int port)
    {
        // The fields are set only when the native add succeeds. On failure hostname stays null and
        // port stays 0.
        this.error = this.rcomPoolItemAdd(poolindex, itemname, port);

        if (isOk())
        {
            this.hostname = itemname;
            this.port = port;
            this.index = poolindex;
        }
    }

    /**
     * Löscht einen einzelnen Eintrag im Pool
     * korrespondiert mit DLL
     */
    public void deleteItem()
    {
        // The native delete is keyed by pool index, host name and port together.
        this.error = this.rcomPoolItemDelete(index, hostname, port);
    }

    /**
     * Liefert Namen und Port des Eintrages in der Form "Name (Port)"
     *
     * @return String Name und Port
     */
    public String getString()
    {
        // String.valueOf turns a null host name into "null". For example, "device.example" with
        // port 4501 gives "device.example (4501)"; RcomPool.deleteItem matches on exactly this
        // form.
        StringBuffer result = new StringBuffer(String.valueOf(hostname));
        result.append(" (");
        result.append(port);
        result.append(")");
        return result.toString();
    }

    /**
     * Liefert zurueck, ob der letzte Aufruf der DLL erfolgreich war.
     * @return true wenn error nicht negativ ist, false im Fehlerfall
     */
    public boolean isOk()
    {
        // 0 counts as success; only negative values are errors.
        boolean ok = false;
        if (error >= 0)
        {
            ok = true;
        }
        return ok;
    }

    /**
     * DLL
     */
    private native int rcomPoolItemAdd(int poolindex, String itemname, int port);

    /**
     * DLL
     */
    private native int rcomPoolItemDelete(int poolindex, String itemname, int port);

    /**
     * DLL
     */
    private native int rcomPoolItemGet(int poolindex, int index);
}
