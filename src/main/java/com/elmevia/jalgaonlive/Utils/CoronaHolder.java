/*
 * Plain data record of 24 string values, filled either all at once by the full constructor or one
 * at a time through setters after the empty constructor. Every field has a matching public getter
 * and setter that read or write it directly, with no validation, conversion or defaults, so
 * whatever string (or null) goes in comes back out unchanged.
 */
package com.elmevia.jalgaonlive.Utils;

public class CoronaHolder {
    /**
     * All fields are Strings, so any figures stay text: arithmetic or numeric sorting needs
     * parsing first, since as strings "10" sorts before "9". With no access modifier they are also
     * reachable by other classes in this package, which can bypass the setters.
     */
    String aajcheCoronaMukt, aajcheMrutyu, aajcheNavin, amalner, bhadagav,
            bhusaval, bodaval, chalisgav, chopda, dharngav, ekunCoronaMukt, ekunMrutyu, ekunRugn,erandol,
            etarJilhyatun, jalgaonGramin, jalgaonShahar, jamner, muktaiNagar, pachora, parola, raver, yaval,date;

    /**
     * Arguments are assigned by position in the same order as the field declarations; because all
     * 24 are Strings, swapping two of them still compiles and silently stores values in the wrong
     * fields, so callers must match this order exactly.
     */
    public CoronaHolder(String aajcheCoronaMukt, String aajcheMrutyu, String aajcheNavin, String amalner,
                        String bhadagav, String bhusaval, String bodaval, String chalisgav, String chopda,
                        String dharngav, String ekunCoronaMukt, String ekunMrutyu, String ekunRugn,
                        String erandol, String etarJilhyatun, String jalgaonGramin, String jalgaonShahar,
                        String jamner, String muktaiNagar, String pachora, String parola, String raver,
                        String yaval,String date) {
        this.aajcheCoronaMukt = aajcheCoronaMukt;
        this.aajcheMrutyu = aajcheMrutyu;
        this.aajcheNavin = aajcheNavin;
        this.amalner = amalner;
        this.bhadagav = bhadagav;
        this.bhusaval = bhusaval;
        this.bodaval = bodaval;
        this.chalisgav = chalisgav;
        this.chopda = chopda;
        this.dharngav = dharngav;
        this.ekunCoronaMukt = ekunCoronaMukt;
        this.ekunMrutyu = ekunMrutyu;
        this.ekunRugn = ekunRugn;
        this.erandol = erandol;
        this.etarJilhyatun = etarJilhyatun;
        this.jalgaonGramin = jalgaonGramin;
        this.jalgaonShahar = jalgaonShahar;
        this.jamner = jamner;
        this.muktaiNagar = muktaiNagar;
        this.pachora = pachora;
        this.parola = parola;
        this.raver = raver;
        this.yaval = yaval;
        // date is kept exactly as given, with no parsing or format check.
        this.date = date;
    }

    /**
     * Leaves all 24 fields null until their setters run; with the public getter and setter pairs
     * this gives the no-argument bean shape that reflection-based mappers require.
     */
    public CoronaHolder() {
    }

    /**
     * Each getter returns the stored reference as is, which is null when neither the constructor
     * nor a setter supplied it.
     */
    public String getAajcheCoronaMukt() {
        return aajcheCoronaMukt;
    }

    /**
     * Setters accept any string, null and empty included, and overwrite the previous value without
     * checks.
     */
    public void setAajcheCoronaMukt(String aajcheCoronaMukt) {
        this.aajcheCoronaMukt = aajcheCoronaMukt;
    }

    public String getAajcheMrutyu() {
        return aajcheMrutyu;
    }

    public void setAajcheMrutyu(String aajcheMrutyu) {
        this.aajcheMrutyu = aajcheMrutyu;
    }

    public String getAajcheNavin() {
        return aajcheNavin;
    }

    public void setAajcheNavin(String aajcheNavin) {
        this.aajcheNavin = aajcheNavin;
    }

    public String getAmalner() {
        return amalner;
    }

    public void setAmalner(String amalner) {
        this.amalner = amalner;
    }

    public String getBhadagav() {
        return bhadagav;
    }

    public void setBhadagav(String bhadagav) {
        this.bhadagav = bhadagav;
    }

    public String getBhusaval() {
        return bhusaval;
    }

    public void setBhusaval(String bhusaval) {
        this.bhusaval = bhusaval;
    }

    public String getBodaval() {
        return bodaval;
    }

    public void setBodaval(String bodaval) {
        this.bodaval = bodaval;
    }

    public String getChalisgav() {
        return chalisgav;
    }

    public void setChalisgav(String chalisgav) {
        this.chalisgav = chalisgav;
    }

    public String getChopda() {
        return chopda;
    }

    public void setChopda(String chopda) {
        this.chopda = chopda;
    }

    public String getDharngav() {
        return dharngav;
    }

    public void setDharngav(String dharngav) {
        this.dharngav = dharngav;
    }

    public String getEkunCoronaMukt() {
        return ekunCoronaMukt;
    }

    public void setEkunCoronaMukt(String ekunCoronaMukt) {
        this.ekunCoronaMukt = ekunCoronaMukt;
    }

    public String getEkunMrutyu() {
        return ekunMrutyu;
    }

    public void setEkunMrutyu(String ekunMrutyu) {
        this.ekunMrutyu = ekunMrutyu;
    }

    public String getEkunRugn() {
        return ekunRugn;
    }

    public void setEkunRugn(String ekunRugn) {
        this.ekunRugn = ekunRugn;
    }

    public String getErandol() {
        return erandol;
    }

    public void setErandol(String erandol) {
        this.erandol = erandol;
    }

    public String getEtarJilhyatun() {
        return etarJilhyatun;
    }

    public void setEtarJilhyatun(String etarJilhyatun) {
        this.etarJilhyatun = etarJilhyatun;
    }

    public String getJalgaonGramin() {
        return jalgaonGramin;
    }

    public void setJalgaonGramin(String jalgaonGramin) {
        this.jalgaonGramin = jalgaonGramin;
    }

    public String getJalgaonShahar() {
        return jalgaonShahar;
    }

    public void setJalgaonShahar(String jalgaonShahar) {
        this.jalgaonShahar = jalgaonShahar;
    }

    public String getJamner() {
        return jamner;
    }

    public void setJamner(String jamner) {
        this.jamner = jamner;
    }

    public String getMuktaiNagar() {
        return muktaiNagar;
    }

    public void setMuktaiNagar(String muktaiNagar) {
        this.muktaiNagar = muktaiNagar;
    }

    public String getPachora() {
        return pachora;
    }

    public void setPachora(String pachora) {
        this.pachora = pachora;
    }

    public String getParola() {
        return parola;
    }

    public void setParola(String parola) {
        this.parola = parola;
    }

    public String getRaver() {
        return raver;
    }

    public void setRaver(String raver) {
        this.raver = raver;
    }

    public String getYaval() {
        return yaval;
    }

    public void setYaval(String yaval) {
        this.yaval = yaval;
    }

    /**
     * Returns the same unparsed text that was passed in, so ordering records by it depends on
     * whatever format the source used.
     */
    public String getDate() {
        return date;
    }

    /**
     * Changing date alone leaves every other field untouched; nothing keeps the record consistent
     * as a whole.
     */
    public void setDate(String date) {
        this.date = date;
    }
}
