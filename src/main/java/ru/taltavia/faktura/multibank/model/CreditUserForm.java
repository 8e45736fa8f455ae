/*
 * Turns the credit form's JSON into four nested steps of Field and Address objects, and keeps the
 * JSON text it came from. Both constructors end in read(), which takes each step's object through
 * object(), so a missing step becomes an empty one. Inside a step, field() and address() give null
 * for a missing key. Only the JSON text goes into a Parcel and the Parcel constructor parses it
 * again, so the step classes need not be Parcelable. Field, Address and OrgInfo are Parcelables of
 * their own, for passing single values between screens.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.util.StringUtils;

/**
 * The client's data for a credit application (json/getCreditUserForm), in the four steps of the
 * form: personal data, addresses, work, and the rest (incomes, expenses, relatives, property).
 * Each field carries what the bank already knows. The steps are never null; a field the bank does
 * not ask is null. It travels in a Parcel as its JSON text.
 */
public class CreditUserForm implements Parcelable {
    public static final Creator<CreditUserForm> CREATOR = new Creator<CreditUserForm>() {
        @Override
        public CreditUserForm createFromParcel(Parcel in) {
            return new CreditUserForm(in);
        }

        @Override
        public CreditUserForm[] newArray(int size) {
            return new CreditUserForm[size];
        }
    };

    /**
     * Set once per instance; the steps are derived from it and hold no data it lacks.
     */
    private final String source;
    /**
     * Not final because read() assigns them from both constructors; read() never leaves any of the
     * four null.
     */
    private PersonalInfo personalInfo;
    private AddressInfo addressInfo;
    private WorkInfo workInfo;
    private OtherInfo otherInfo;

    protected CreditUserForm(JSONObject json) {
        // The text is kept before read() so the form can go into a Parcel as it came; the
        // JSONObject itself is not kept.
        source = json.toString();
        read(json);
    }

    protected CreditUserForm(Parcel in) {
        source = in.readString();
        JSONObject json;
        try {
            // A null source reads as {}, and text that is not valid JSON falls back to an empty
            // object. Either way the form still builds, with four empty steps, instead of failing.
            json = new JSONObject(source == null ? "{}" : source);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        read(json);
    }

    /**
     * Shared by both constructors, so a form from JSON and a form from a Parcel build their steps
     * the same way.
     */
    private void read(JSONObject json) {
        personalInfo = new PersonalInfo(object(json, "personalInfo"));
        addressInfo = new AddressInfo(object(json, "addressInfo"));
        workInfo = new WorkInfo(object(json, "workInfo"));
        otherInfo = new OtherInfo(object(json, "otherInfo"));
    }

    /**
     * Null JSON gives null; an empty object gives a form whose four steps exist with every field
     * null.
     */
    @Nullable
    public static CreditUserForm parse(@Nullable JSONObject json) {
        return json == null ? null : new CreditUserForm(json);
    }

    /**
     * Gives a fresh empty object when the key is missing or not an object, which is what keeps
     * every step non-null.
     */
    @NonNull
    private static JSONObject object(JSONObject json, String key) {
        JSONObject object = json.optJSONObject(key);
        return object == null ? new JSONObject() : object;
    }

    /**
     * Null when the key is missing or holds a non-object such as a string or JSON null. Callers of
     * the step getters must check for it.
     */
    @Nullable
    private static Field field(JSONObject json, String key) {
        JSONObject object = json.optJSONObject(key);
        return object == null ? null : new Field(object);
    }

    /**
     * Same rule as field(): an address that is missing or not an object is null.
     */
    @Nullable
    private static Address address(JSONObject json, String key) {
        JSONObject object = json.optJSONObject(key);
        return object == null ? null : new Address(object);
    }

    /**
     * True only for a present field whose value is neither null nor empty; a field with only an id
     * and a name counts as empty.
     */
    private static boolean hasValue(@Nullable Field field) {
        return field != null && !TextUtils.isEmpty(field.getValue());
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public WorkInfo getWorkInfo() {
        return workInfo;
    }

    public OtherInfo getOtherInfo() {
        return otherInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
    }

    /**
     * A field of the form: its value, and for a choice the chosen item (id, name) and the items
     * to choose from.
     */
    public static class Field extends SelectItem {
        /**
         * Rebuilds a Field from the layout writeToParcel writes: SelectItem's part, then value,
         * then values.
         */
        public static final Parcelable.Creator<Field> CREATOR = new Parcelable.Creator<Field>() {
            @Override
            public Field createFromParcel(Parcel in) {
                return new Field(in);
            }

            @Override
            public Field[] newArray(int size) {
                return new Field[size];
            }
        };

        /**
         * Stays null after Field(String) and when the JSON lacks value; create() then shows the
         * name instead.
         */
        private String value;
        /**
         * Null after the two constructors that take names. From JSON it is whatever
         * SelectItem.parseList returns for the values array.
         */
        private List<SelectItem> values;

        /**
         * A field with just a name (e.g. a checkbox of the app's own).
         */
        public Field(String name) {
            // Leaves id and value null, so hasValue() counts the field as empty and create() shows
            // the name.
            super(null, name);
        }

        /**
         * A chosen item.
         */
        public Field(String id, String name) {
            // The value mirrors the name, so create() shows the chosen item's name as the default.
            super(id, name);
            this.value = name;
        }

        /**
         * Package-private, reached through CreditUserForm's field() helper; id, name and value are
         * each optional.
         */
        Field(JSONObject json) {
            super(JsonParser.getNullableString(json, "id"), JsonParser.getNullableString(json, "name"));
            value = JsonParser.getNullableString(json, "value");
            values = SelectItem.parseList(json.optJSONArray("values"));
        }

        /**
         * SelectItem's part must be read first because writeToParcel writes it first. A list
         * written as null comes back as null from createTypedArrayList.
         */
        protected Field(Parcel in) {
            super(in);
            value = in.readString();
            values = in.createTypedArrayList(SelectItem.CREATOR);
        }

        /**
         * The current value, or null.
         */
        public String getValue() {
            return value;
        }

        /**
         * Returns the list itself, not a copy; null after the name constructors.
         */
        @Nullable
        public List<SelectItem> getValues() {
            return values;
        }

        /**
         * A form field for this one, with the given title and request key, showing its value (or
         * the chosen item's name) and offering its items.
         */
        public ru.taltavia.faktura.multibank.model.forms.Field create(@StringRes int name, String reqKey) {
            ru.taltavia.faktura.multibank.model.forms.Field field =
                    new ru.taltavia.faktura.multibank.model.forms.Field(name, reqKey);
            // value wins over the name. Field("1", "Cash") shows Cash; a JSON field with value
            // "abc" and name "X" shows abc; Field("X") shows X.
            field.setDefValue(value != null ? value : getName());
            if (values != null && !values.isEmpty()) {
                // The list is copied, so changes the form makes to its items do not reach this
                // Field. A null or empty list leaves the form field's own values as they were.
                field.setValues(new ArrayList<>(values));
            }
            return field;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes SelectItem's part first, matching the order the Parcel constructor reads. A
            // null values list is written as null and read back as null.
            super.writeToParcel(dest, flags);
            dest.writeString(value);
            dest.writeTypedList(values);
        }
    }

    /**
     * An address of the form, by parts.
     */
    public static class Address implements Parcelable {
        public static final Creator<Address> CREATOR = new Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel in) {
                return new Address(in);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };

        /**
         * Each part is optional and kept as the bank's text; house, building and flat are strings,
         * not numbers.
         */
        private final String postIndex;
        private final String region;
        private final String city;
        private final String street;
        private final String house;
        private final String building;
        private final String flat;

        /**
         * Package-private, reached through address() or parse(); every key may be missing.
         */
        Address(JSONObject json) {
            postIndex = JsonParser.getNullableString(json, "postIndex");
            region = JsonParser.getNullableString(json, "region");
            city = JsonParser.getNullableString(json, "city");
            street = JsonParser.getNullableString(json, "street");
            house = JsonParser.getNullableString(json, "house");
            building = JsonParser.getNullableString(json, "building");
            flat = JsonParser.getNullableString(json, "flat");
        }

        /**
         * Reads the seven parts in the order writeToParcel writes them; adding a part means adding
         * it at the same place in both.
         */
        protected Address(Parcel in) {
            postIndex = in.readString();
            region = in.readString();
            city = in.readString();
            street = in.readString();
            house = in.readString();
            building = in.readString();
            flat = in.readString();
        }

        /**
         * Null JSON gives null; any object gives an Address whose missing parts are null.
         */
        @Nullable
        public static Address parse(@Nullable JSONObject json) {
            return json == null ? null : new Address(json);
        }

        public String getPostIndex() {
            return postIndex;
        }

        public String getRegion() {
            return region;
        }

        public String getCity() {
            return city;
        }

        public String getStreet() {
            return street;
        }

        public String getHouse() {
            return house;
        }

        public String getBuilding() {
            return building;
        }

        public String getFlat() {
            return flat;
        }

        /**
         * The address in one line.
         */
        public String getFullAddress() {
            // postIndex is left out. The parts go to StringUtils.formatAddress in the order
            // region, city, street, building, house, flat.
            return StringUtils.formatAddress(region, city, street, building, house, flat);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the seven parts as nullable strings in the order the Parcel constructor reads
            // them.
            dest.writeString(postIndex);
            dest.writeString(region);
            dest.writeString(city);
            dest.writeString(street);
            dest.writeString(house);
            dest.writeString(building);
            dest.writeString(flat);
        }
    }

    /**
     * An organisation found by its name: the item to choose, with its address.
     */
    public static class OrgInfo extends SelectItem {
        public static final Parcelable.Creator<OrgInfo> CREATOR = new Parcelable.Creator<OrgInfo>() {
            @Override
            public OrgInfo createFromParcel(Parcel in) {
                return new OrgInfo(in);
            }

            @Override
            public OrgInfo[] newArray(int size) {
                return new OrgInfo[size];
            }
        };

        /**
         * Null when the organisation's JSON lacks an orgAddr object.
         */
        private final Address orgAddr;

        OrgInfo(JSONObject json) {
            super(JsonParser.getNullableString(json, "id"), JsonParser.getNullableString(json, "name"));
            // Uses CreditUserForm.address(), so a missing or non-object orgAddr gives null rather
            // than an empty Address.
            orgAddr = CreditUserForm.address(json, "orgAddr");
        }

        /**
         * SelectItem's part first, then the address, matching writeToParcel; readParcelable brings
         * back null when null was written.
         */
        protected OrgInfo(Parcel in) {
            super(in);
            orgAddr = in.readParcelable(Address.class.getClassLoader());
        }

        /**
         * Null JSON gives null; the id and name come from the JSON keys of the same names.
         */
        @Nullable
        public static OrgInfo parse(@Nullable JSONObject json) {
            return json == null ? null : new OrgInfo(json);
        }

        @Nullable
        public Address getOrgAddr() {
            return orgAddr;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // super first, so SelectItem's own fields come before the address, as the Parcel
            // constructor expects.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(orgAddr, flags);
        }
    }

    /**
     * Step 0: passport and contact data.
     */
    public static class PersonalInfo {
        /**
         * Every Field here is null when its key is missing or not an object, so check before
         * calling getValue() or create().
         */
        private final Field fio;
        private final Field previousName;
        private final Field birthDate;
        private final Field gender;
        private final Field citizenship;
        private final Field document;
        private final Field birthPlace;
        private final Field mobilePhone;
        private final Field email;

        /**
         * Package-private and fed by read() with the step's object, which is never null; the keys
         * are read independently.
         */
        PersonalInfo(JSONObject json) {
            fio = field(json, "fio");
            previousName = field(json, "previousName");
            birthDate = field(json, "birthDate");
            gender = field(json, "gender");
            citizenship = field(json, "citizenship");
            document = field(json, "document");
            birthPlace = field(json, "birthPlace");
            mobilePhone = field(json, "mobilePhone");
            email = field(json, "email");
        }

        /**
         * This getter and the others return the stored Field as is, possibly null.
         */
        public Field getFio() {
            return fio;
        }

        public Field getPreviousName() {
            return previousName;
        }

        public Field getBirthDate() {
            return birthDate;
        }

        public Field getGender() {
            return gender;
        }

        public Field getCitizenship() {
            return citizenship;
        }

        public Field getDocument() {
            return document;
        }

        public Field getBirthPlace() {
            return birthPlace;
        }

        public Field getMobilePhone() {
            return mobilePhone;
        }

        public Field getEmail() {
            return email;
        }
    }

    /**
     * Step 1: registration and residence.
     */
    public static class AddressInfo {
        /**
         * Each address and field is null when its key is missing or holds no object. The three
         * addresses come through address(), the rest through field().
         */
        private final Address permanentRegAddr;
        private final Field permanentRegAddrOwnership;
        private final Field permanentRegDate;
        private final Field temporaryReg;
        private final Address temporaryRegAddr;
        private final Field temporaryRegAddrFromDate;
        private final Field temporaryRegAddrToDate;
        private final Field residenceEqualsRegAddr;
        private final Address residenceAddr;
        private final Field residenceAddrOwnership;
        private final Field residenceStayFromDate;

        AddressInfo(JSONObject json) {
            permanentRegAddr = address(json, "permanentRegAddr");
            permanentRegAddrOwnership = field(json, "permanentRegAddrOwnership");
            permanentRegDate = field(json, "permanentRegDate");
            temporaryReg = field(json, "temporaryReg");
            temporaryRegAddr = address(json, "temporaryRegAddr");
            temporaryRegAddrFromDate = field(json, "temporaryRegAddrFromDate");
            temporaryRegAddrToDate = field(json, "temporaryRegAddrToDate");
            residenceEqualsRegAddr = field(json, "residenceEqualsRegAddr");
            residenceAddr = address(json, "residenceAddr");
            residenceAddrOwnership = field(json, "residenceAddrOwnership");
            residenceStayFromDate = field(json, "residenceStayFromDate");
        }

        public Address getPermanentRegAddr() {
            return permanentRegAddr;
        }

        public Field getPermanentRegAddrOwnership() {
            return permanentRegAddrOwnership;
        }

        public Field getPermanentRegDate() {
            return permanentRegDate;
        }

        public Field getTemporaryReg() {
            return temporaryReg;
        }

        public Address getTemporaryRegAddr() {
            return temporaryRegAddr;
        }

        public Field getTemporaryRegAddrFromDate() {
            return temporaryRegAddrFromDate;
        }

        public Field getTemporaryRegAddrToDate() {
            return temporaryRegAddrToDate;
        }

        public Field getResidenceEqualsRegAddr() {
            return residenceEqualsRegAddr;
        }

        public Address getResidenceAddr() {
            return residenceAddr;
        }

        public Field getResidenceAddrOwnership() {
            return residenceAddrOwnership;
        }

        public Field getResidenceStayFromDate() {
            return residenceStayFromDate;
        }
    }

    /**
     * Step 2: the place of work.
     */
    public static class WorkInfo {
        /**
         * orgAddr is an Address read through address(); everything else is a Field. Any of them is
         * null when its key is absent.
         */
        private final Field orgName;
        private final Field economySector;
        private final Address orgAddr;
        private final Field orgPhoneCode;
        private final Field orgPhone;
        private final Field position;
        private final Field experience;
        private final Field salary;
        private final Field workplacePhoneCode;
        private final Field workplacePhone;
        private final Field education;

        WorkInfo(JSONObject json) {
            orgName = field(json, "orgName");
            economySector = field(json, "economySector");
            // Read through address(), like the addresses of the previous step, not field(), so it
            // has parts rather than a single value.
            orgAddr = address(json, "orgAddr");
            orgPhoneCode = field(json, "orgPhoneCode");
            orgPhone = field(json, "orgPhone");
            position = field(json, "position");
            experience = field(json, "experience");
            salary = field(json, "salary");
            workplacePhoneCode = field(json, "workplacePhoneCode");
            workplacePhone = field(json, "workplacePhone");
            education = field(json, "education");
        }

        public Field getOrgName() {
            return orgName;
        }

        public Field getEconomySector() {
            return economySector;
        }

        public Address getOrgAddr() {
            return orgAddr;
        }

        public Field getOrgPhoneCode() {
            return orgPhoneCode;
        }

        public Field getOrgPhone() {
            return orgPhone;
        }

        public Field getPosition() {
            return position;
        }

        public Field getExperience() {
            return experience;
        }

        public Field getSalary() {
            return salary;
        }

        public Field getWorkplacePhoneCode() {
            return workplacePhoneCode;
        }

        public Field getWorkplacePhone() {
            return workplacePhone;
        }

        public Field getEducation() {
            return education;
        }
    }

    /**
     * An income or expense: its type and sum.
     */
    public static class MoneyField {
        private final Field type;
        private final Field amount;

        /**
         * Both parts are optional; an entry with neither still becomes a MoneyField, and
         * hasValues() is how to tell it is blank.
         */
        MoneyField(JSONObject json) {
            type = field(json, "type");
            amount = field(json, "amount");
        }

        public Field getType() {
            return type;
        }

        public Field getAmount() {
            return amount;
        }

        /**
         * Some part is filled.
         */
        public boolean hasValues() {
            // A type Field with value "" and no amount key gives false; a set amount alone gives
            // true.
            return hasValue(type) || hasValue(amount);
        }
    }

    /**
     * A relative living with the client.
     */
    public static class CohabitingRelative {
        private final Field fio;
        private final Field birthDate;
        private final Field relationDegree;
        private final Field orgName;
        private final Field economySector;
        private final Field position;
        private final Field salary;

        /**
         * Each of the seven parts is optional and read on its own; a blank entry still builds.
         */
        CohabitingRelative(JSONObject json) {
            fio = field(json, "fio");
            birthDate = field(json, "birthDate");
            relationDegree = field(json, "relationDegree");
            orgName = field(json, "orgName");
            economySector = field(json, "economySector");
            position = field(json, "position");
            salary = field(json, "salary");
        }

        public Field getFio() {
            return fio;
        }

        public Field getBirthDate() {
            return birthDate;
        }

        public Field getRelationDegree() {
            return relationDegree;
        }

        public Field getOrgName() {
            return orgName;
        }

        public Field getEconomySector() {
            return economySector;
        }

        public Field getPosition() {
            return position;
        }

        public Field getSalary() {
            return salary;
        }

        /**
         * Some part is filled.
         */
        public boolean hasValues() {
            // True as soon as any one of the seven parts has a non-empty value, e.g. only salary
            // filled. An entry whose parts all exist but hold empty values gives false.
            return hasValue(fio) || hasValue(birthDate) || hasValue(relationDegree) || hasValue(orgName)
                    || hasValue(economySector) || hasValue(position) || hasValue(salary);
        }
    }

    /**
     * A person to contact about the client.
     */
    public static class ContactPerson {
        private final Field fio;
        private final Field phone;
        private final Field relationDegree;

        /**
         * The three parts are each null when their key is missing.
         */
        ContactPerson(JSONObject json) {
            fio = field(json, "fio");
            phone = field(json, "phone");
            relationDegree = field(json, "relationDegree");
        }

        public Field getFio() {
            return fio;
        }

        public Field getPhone() {
            return phone;
        }

        public Field getRelationDegree() {
            return relationDegree;
        }
    }

    /**
     * The client's car.
     */
    public static class Auto {
        private final Field model;
        private final Field number;
        private final Field madeYear;
        private final Field buyYear;

        /**
         * Each of the four parts is null when its key is missing; the years come as the Field's
         * text, not as numbers.
         */
        Auto(JSONObject json) {
            model = field(json, "model");
            number = field(json, "number");
            madeYear = field(json, "madeYear");
            buyYear = field(json, "buyYear");
        }

        public Field getModel() {
            return model;
        }

        public Field getNumber() {
            return number;
        }

        public Field getMadeYear() {
            return madeYear;
        }

        public Field getBuyYear() {
            return buyYear;
        }
    }

    /**
     * Step 3: incomes, expenses, relatives, dependents and property. The lists are never null.
     */
    public static class OtherInfo {
        /**
         * Final and filled in the constructor, so each list is empty rather than null when its
         * array is missing.
         */
        private final List<MoneyField> incomes = new ArrayList<>();
        private final List<MoneyField> expenses = new ArrayList<>();
        private final List<CohabitingRelative> cohabitingRelatives = new ArrayList<>();
        private final ContactPerson contactPerson;
        /**
         * The dependents counts and property items are plain Fields, each null when its key is
         * missing.
         */
        private final Field adultDependents;
        private final Field childrenDependents;
        private final Auto auto;
        private final Field otherVehicles;
        private final Field steadWithoutBuildings;
        private final Field steadWithBuilding;
        private final Field flatInHouse;
        private final Field individualHouseForPermanentResidence;

        OtherInfo(JSONObject json) {
            JSONArray array = json.optJSONArray("incomes");
            // Non-object array entries are skipped, so the list may be shorter than the JSON
            // array; blank objects are still added.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) incomes.add(new MoneyField(item));
            }
            array = json.optJSONArray("expenses");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) expenses.add(new MoneyField(item));
            }
            array = json.optJSONArray("cohabitingRelatives");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) cohabitingRelatives.add(new CohabitingRelative(item));
            }
            JSONObject object = json.optJSONObject("contactPerson");
            // The contact person and the car are built only when their object exists and are null
            // otherwise, unlike the lists.
            contactPerson = object == null ? null : new ContactPerson(object);
            adultDependents = field(json, "adultDependents");
            childrenDependents = field(json, "childrenDependents");
            object = json.optJSONObject("auto");
            auto = object == null ? null : new Auto(object);
            otherVehicles = field(json, "otherVehicles");
            steadWithoutBuildings = field(json, "steadWithoutBuildings");
            steadWithBuilding = field(json, "steadWithBuilding");
            flatInHouse = field(json, "flatInHouse");
            individualHouseForPermanentResidence = field(json, "individualHouseForPermanentResidence");
        }

        /**
         * Returns the live list, not a copy: changing it changes this step.
         */
        public List<MoneyField> getIncomes() {
            return incomes;
        }

        public List<MoneyField> getExpenses() {
            return expenses;
        }

        public List<CohabitingRelative> getCohabitingRelatives() {
            return cohabitingRelatives;
        }

        /**
         * Null when the step's JSON has no contactPerson object.
         */
        public ContactPerson getContactPerson() {
            return contactPerson;
        }

        public Field getAdultDependents() {
            return adultDependents;
        }

        public Field getChildrenDependents() {
            return childrenDependents;
        }

        /**
         * Null when the step's JSON has no auto object.
         */
        public Auto getAuto() {
            return auto;
        }

        public Field getOtherVehicles() {
            return otherVehicles;
        }

        public Field getSteadWithoutBuildings() {
            return steadWithoutBuildings;
        }

        public Field getSteadWithBuilding() {
            return steadWithBuilding;
        }

        public Field getFlatInHouse() {
            return flatInHouse;
        }

        public Field getIndividualHouseForPermanentResidence() {
            return individualHouseForPermanentResidence;
        }
    }
}
