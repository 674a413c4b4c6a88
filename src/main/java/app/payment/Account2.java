/*
 * Read and write view of a persistable account: its identifiers, currency, ownership status and
 * numeric id.
 */
package app.payment;

import app.registry.database.Persistable;

public interface Account2 extends Persistable {
	public String getName3();
	public String getNumber();
	public String getName();
	public void setName(String name);
	public Currency getCurrency();
	public ProfileOrigin getStatus();
	public void setStatus(ProfileOrigin status);
	public int getId();
}
