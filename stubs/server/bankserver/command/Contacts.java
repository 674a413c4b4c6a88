package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.ContactAndInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ContactAndInfoFullDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ContactInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

import java.util.ArrayList;
import java.util.List;

/**
 * CONTACTINFOFULL &lt;hash&gt;: the user's saved contacts and the hash of them; when the app's hash
 * is already the current one, only the hash.
 */
public class Contacts implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        List<Bank.Contact> contacts = call.user().contacts;
        List<String> content = new ArrayList<>();
        for (Bank.Contact contact : contacts) {
            content.add(contact.id + contact.name + contact.lastName + contact.mobile);
            for (String[] info : contact.infos) {
                content.add(String.join(":", info));
            }
        }
        ContactAndInfoFullDto dto = new ContactAndInfoFullDto();
        dto.setHash(Integer.toHexString(content.hashCode()));
        if (!dto.getHash().equals(call.arg(0))) {
            ContactAndInfoDto[] list = new ContactAndInfoDto[contacts.size()];
            for (int i = 0; i < list.length; i++) {
                list[i] = contact(contacts.get(i));
            }
            dto.setContactAndInfos(list);
        }
        return dto;
    }

    private static ContactAndInfoDto contact(Bank.Contact contact) {
        ContactAndInfoDto dto = new ContactAndInfoDto();
        dto.setContactId(contact.id);
        dto.setName(contact.name);
        dto.setLastName(contact.lastName);
        dto.setForeignName(contact.name);
        dto.setForeignLastName(contact.lastName);
        dto.setMobile(contact.mobile);
        ArrayList<ContactInfoDto> infos = new ArrayList<>();
        for (int i = 0; i < contact.infos.size(); i++) {
            String[] info = contact.infos.get(i);
            ContactInfoDto item = new ContactInfoDto();
            item.setContactInfoId(contact.id * 100 + i);
            item.setContactInfoType(info[0]);
            item.setTitle(info[1]);
            item.setValue(info[2]);
            infos.add(item);
        }
        dto.setContactInfos(infos);
        return dto;
    }
}
