/*
 * Immutable box record that holds its id and status as display strings, ready for showing.
 */
package app.barcode;

public final class BoxRecord {
	public final String id;
	public final String boxCode,locationCode,status;
	public BoxRecord(int id,String boxcode,String locationcode,int status){
		this.id = String.valueOf(id) ;
		this.boxCode = boxcode ;
		this.locationCode = locationcode;
		// A status of 0 gives one label, and any other value gives the other.
		this.status = (status == 0 ? "未发":"已发");
	   
	}
	/**
	 * Used for records without a stored id, so id and status are empty strings.
	 */
	public BoxRecord(String boxcode,String locationcode){
		this.id = "" ;
		this.boxCode = boxcode ;
		this.locationCode = locationcode;
		this.status = "";
	}
}
