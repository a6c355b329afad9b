/*
 * Polls an EnergyWise domain for its total active power and reports it as a PDU descriptor for the
 * given identity. doPoll looks up the model name and IPMI credentials, then reuses or opens an
 * EnergyWise session cached per identity in a static concurrent map. It runs a sum query through
 * getAggregateEWDomainPower, then builds the descriptor with getDynamicPduDescriptor and fills it
 * through populatePduDescriptor and populateInletInfo. When no session can be opened or the query
 * fails, the static descriptor is returned marked LOSTCOMM instead. freeResources closes and drops
 * the cached session, so the next poll for that identity opens a new one.
 */
package com.cydavik.polaris.plugins.pdu.energywise;

import com.cisco.ewapi.jni.EWAttributeType;
import com.cisco.ewapi.jni.EWID;
import com.cisco.ewapi.jni.Energywise;
import com.cisco.ewapi.jni.SWIGTYPE_p_enw_query;
import com.cisco.ewapi.jni.SWIGTYPE_p_enw_result_row_t;
import com.cisco.ewapi.jni.SWIGTYPE_p_enw_resultset;
import com.cisco.ewapi.jni.SWIGTYPE_p_enw_session;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.ActivePowerMeter;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoles;
import com.cydavik.polaris.data.pdudescriptor.Inlets;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.Property;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.Unit;
import com.cydavik.polaris.data.pdudescriptor.types.InletType;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.data.pdudescriptor.types.PoleLabel;
import com.cydavik.polaris.data.pdudescriptor.utils.PduDescriptorHelper;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractPduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Constants;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.core.AbstractPduPoller;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session map is static, so all instances of this class share it: a session opened by one
 * instance is reused by any other that polls the same identity, until freeResources removes it.
 */
public class Poller extends AbstractPduPoller {

    // Map to store EW sessions for each PDU. One-to one mapping between PDU IDs
    // and
    // EW sessions
    private static Map<Identity, SWIGTYPE_p_enw_session> s_ewSessionMap = new ConcurrentHashMap<>();

    /**
     * Returns a PollResults whose status starts as Unknown and is set on every return path. It is
     * Failed when the model name or the dynamic descriptor is missing, Failed_NoCredentials when
     * no IPMI credentials are found, and Success both for a full poll and for the LOSTCOMM
     * fallbacks. The prefix pushed first is popped in the finally block, so the thread's prefix
     * stack stays balanced on every return and on any unchecked exception.
     */
    @Override
    public PollResults doPoll(Identity identity) {
        ThreadLogger.pushPrefix(EWConstants.LOG4J_CATEGORY);
        ThreadLogger log = ThreadLogger.getLogger(getClass());
        PollResults pollResults = new PollResults();
        pollResults.setPollStatus(Constants.PollStatusEnum.Unknown);
        String ewDomain = null;
        String ipAddress = null;
        Double aggregatePowerInWatts = null;

        try {

            IdentityFactory identityFactory = AbstractIdentityFactory
                    .getInstance();

            // This address serves three uses: log messages, the session target and the unit
            // address in whichever descriptor is returned.
            ipAddress = identityFactory.getIpAddress(identity);
            log.info("doPoll: " + getClass() + ".doPoll() for target "
                    + identity.toString() + " : " + ipAddress);

            String modelName = identityFactory.getModelName(identity);
            if (modelName == null) {
                log.error("doPoll: Failed to perform poll of system "
                        + identity.toString() + " reason: "
                        + "Unable to retrieve model name");
                pollResults.setPollStatus(Constants.PollStatusEnum.Failed);

                return pollResults;
            }

            // determine if we have IPMI credentials
            Credentials loginCredentials = null;
            AccountFactory accountFactory = AbstractAccountFactory
                    .getInstance();

            // A persistence failure is only logged here; loginCredentials stays null and the check
            // below turns it into Failed_NoCredentials.
            try {
                loginCredentials = accountFactory.getCredentials(
                        AccountFactory.AccountType.IPMI, identity);
            } catch (PluginApiPersistenceException e) {
                log.error("doPoll: PluginApiPersistenceException while attempting "
                        + "to retreive PDU " + AccountFactory.AccountType.IPMI + " credentials"
                        + e.getMessage());
            }

            if (loginCredentials == null) {
                log.error("doPoll: Failed to perform poll of system "
                        + identity.toString() + " reason: "
                        + "Failed to retrieve credentials");
                pollResults.setPollStatus(Constants.PollStatusEnum.Failed_NoCredentials);

                return pollResults;
            }

            log.info("doPoll: successfully retrieved credentials for system "
                    + identity.toString());

            // Sessions are keyed by Identity, so finding the session opened by an earlier poll
            // relies on Identity's equals and hashCode.
            SWIGTYPE_p_enw_session ewSession = s_ewSessionMap.get(identity);

            // if no EW session exists then create one
            // otherwise use the one in the map
            if (ewSession == null) {

                if (log.isDebugEnabled()) {
                    log.debug("doPoll: Establishing EnergyWise session with "
                            + ipAddress + " on port "
                            + EWConstants.UDP_PORT);
                }

                // A new session needs an identifier and a key: a fresh UUID is generated into
                // energyWiseId, and that UUID is combined with the password into the
                // keyLen-element key array; both are then passed to energywise_createSession.
                EWID energyWiseId = new EWID();
                int keyLen = 20;
                short[] key = new short[keyLen];

                Energywise.energywise_utl_createUuid(energyWiseId);

                String secret = loginCredentials.getPassword(); 

                // The length passed is the password's byte count in the platform default charset,
                // which can differ from secret.length() when the password has non-ASCII
                // characters.
                Energywise.energywise_utl_composeKey(secret, 
                        secret.getBytes().length, 
                        energyWiseId, 
                        key, 
                        keyLen);

                // The local address sent with the session request comes from getHostIpAddress,
                // which falls back to the loopback address when no site-local address is found.
                String piqIpAddress = Poller.getHostIpAddress();

                ewSession = Energywise.energywise_createSession(ipAddress,
                        EWConstants.UDP_PORT,
                        piqIpAddress,
                        energyWiseId, 
                        key, 
                        keyLen);

                // no session: report the static PduDescriptor with lost communication
                if (ewSession == null) {
                    log.warn("doPoll: Failed to establish EnergyWise session with "
                            + ipAddress
                            + " on port "
                            + EWConstants.UDP_PORT);

                    // The status is Success, not Failed, so the caller still receives a
                    // descriptor, with LOSTCOMM on the unit. Nothing is stored in the map on this
                    // path, so the next poll tries to create a session again.
                    pollResults.setPollStatus(Constants.PollStatusEnum.Success);

                    PduDescriptor pduDescriptor = this
                            .getStaticPduDescriptor(modelName);
                    pduDescriptor.getUnit().setIpAddress(
                            ipAddress);
                    pduDescriptor.getUnit()
                            .setOperationalStatus(OperationalStatusTypes.LOSTCOMM);

                    pollResults.setPduDescriptor(pduDescriptor);

                    return pollResults;
                }

                log.info("doPoll: Energywise session established with "
                        + ipAddress
                        + " which is running EnergyWise MAPI version: "
                        + Energywise.energywise_utl_getVersion());

                // The session is cached only after it is created successfully, so later polls skip
                // the UUID, key and session setup above.
                s_ewSessionMap.put(identity, ewSession);
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("doPoll: using existing EnergyWise session with "
                            + ipAddress + " session=" + ewSession.toString());
                }
            } 

            // IPMI username is the domain name used in the EnergyWise
            // plugin module
            ewDomain = loginCredentials.getUserName(); 

            // The domain name taken from the credentials' user name selects which EnergyWise
            // domain the sum query covers.
            try {
                aggregatePowerInWatts  = 
                        getAggregateEWDomainPower(
                                ewSession, 
                                ewDomain, 
                                EWConstants.TIMEOUT,
                                EWConstants.IMPORTANCE);
            } catch (EnergyWiseMAPIException e) {
                // The cached session stays in the map on this path and is reused by the next poll.
                // The reply has the same shape as in the no-session case: Success with a LOSTCOMM
                // static descriptor.
                log.error("Failed to retrieve EnergyWise domain power reading. EnergyWise MAPI error: " + e.getLocalizedMessage());

                pollResults.setPollStatus(Constants.PollStatusEnum.Success);
                PduDescriptor pduDescriptor = this.getStaticPduDescriptor(modelName);
                pduDescriptor.getUnit().setIpAddress(ipAddress);
                pduDescriptor.getUnit().setOperationalStatus(OperationalStatusTypes.LOSTCOMM);

                pollResults.setPduDescriptor(pduDescriptor);

                return pollResults;
            } 

            // A null power value, from a failed query creation or from rows lacking usage or
            // units, does not stop the poll; populateInletInfo then marks the active power meters
            // unavailable.
            if (aggregatePowerInWatts == null) {
                log.warn("Failed to retrieve EnergyWise domain active power.");
            } else {
                log.info("doPoll: active power for EnergyWise domain '"
                        + ewDomain + "': " + aggregatePowerInWatts + " Watts");
            }

            // For a default-model descriptor, this call also replaces the inlets with one
            // synthesized inlet that carries an active power meter.
            PduDescriptor pduDescriptor = this
                    .getDynamicPduDescriptor(modelName, identity);

            if (pduDescriptor == null) {
                log.error("doPoll: Failed to perform poll of system "
                        + identity.toString() + " reason: "
                        + "Failed to retrieve system's PduDescriptor");
                pollResults.setPollStatus(Constants.PollStatusEnum.Failed);

                return pollResults;
            }

            if (log.isInfoEnabled()) {
                log.info("doPoll: Have base PDU descriptor, manufacturer: "
                        + pduDescriptor.getUnit().getManufacturer()
                        + ", model: " + pduDescriptor.getUnit().getModel());
            }

            pduDescriptor.getUnit().setIpAddress(ipAddress);

            // The same descriptor object comes back with firmware revision, name, poll time, OK
            // status and inlet readings filled in.
            pduDescriptor = populatePduDescriptor(modelName, ipAddress,
                    pduDescriptor, ewDomain, aggregatePowerInWatts);

            pollResults.setPduDescriptor(pduDescriptor);

            pollResults.setPollStatus(Constants.PollStatusEnum.Success);

            log.info("doPoll: Poll of PDU at " + ipAddress
                    + " completed successfully.");

            return pollResults;

        } finally {
            ThreadLogger.popPrefix();
        }
    }
    
    /**
     * Runs one EnergyWise sum query for the domain and returns the usage in watts. It returns null
     * when the query cannot be created or when no row carries both usage and units. The steps run
     * in a fixed order: create the query, request the usage attribute, add the timeout qualifier,
     * send, block for results, check the error code, read the rows, then release. Every failure
     * after creation releases the query, and the result set once it exists, before throwing
     * EnergyWiseMAPIException.
     */
    private static Double getAggregateEWDomainPower( 
            SWIGTYPE_p_enw_session session, 
            String domain,
            int timeout,
            short importance) 
            throws EnergyWiseMAPIException {
        ThreadLogger log = ThreadLogger.getLogger(Poller.class);

        log.info("getAggregateEWDomainPower: retrieving EW power; "
                + "domain=" + domain
                + ", timeout=" + timeout
                + ", importance=" + importance);

        SWIGTYPE_p_enw_query query =
                Energywise.energywise_createSumQuery(domain, importance); 

        // A null query returns null instead of throwing, so doPoll continues without a power
        // reading rather than falling back to LOSTCOMM.
        if (query == null) {
            log.error("getAggregateEWDomainPower: failed to create query");
            return null;
        }

        // Add an attribute to the query which we would like to retrieve
        Energywise.
        energywise_addGetAttribute(
                query, 
                EWAttributeType.EW_ATTRIBUTE_TYPE_USAGE); // the attribute we want to retrieve

        // Set a timeout for the query
        if (log.isDebugEnabled()) {
            log.debug("getAggregateEWDomainPower: setting EW query timeout...");
        }

        // A non-zero return code means the timeout qualifier was not added, and the query is
        // released and abandoned with an exception.
        int rc = Energywise.energywise_addQualifierAsInt(
                query, 
                EWAttributeType.EW_ATTRIBUTE_TYPE_QUERY_TIMEOUT, 
                timeout);

        if (rc != 0) {
            Energywise.energywise_releaseQuery(query);
            throw new EnergyWiseMAPIException("Failed to create query");
        }

        if (log.isDebugEnabled()) {
            log.debug("getAggregateEWDomainPower: issuing EW query...");
        }

        // Send this query to the remote switch
        int bytesNotSent = Energywise.energywise_execQuery(session, query);

        // energywise_execQuery returns the number of bytes left unsent, so any non-zero value
        // means the request did not fully go out.
        if (bytesNotSent != 0) {
            Energywise.energywise_releaseQuery(query);
            throw new EnergyWiseMAPIException("Failed to send EnergyWise query.  Number of bytes not sent: " + bytesNotSent);
        }

        Double aggregatePowerInWatts = null;

        // get the query results. This call blocks until a response is
        // received from the switch (or the timeout period expires).
        if (log.isDebugEnabled()) {
            log.debug("getAggregateEWDomainPower: retrieving query results...");
        }

        long startMillis = System.currentTimeMillis();

        // This call blocks until replies arrive or the timeout qualifier set above expires; the
        // elapsed time is logged below.
        SWIGTYPE_p_enw_resultset resultset =
                Energywise.energywise_queryResults(session, query);             

        if (null == resultset) {
            Energywise.energywise_releaseQuery(query);
            throw new EnergyWiseMAPIException("Failed to get result set");
        }

        log.info("getAggregateEWDomainPower: query results retrieved in " + (System.currentTimeMillis() - startMillis) + "ms");

        // The query might not have been sent successfully, has timed out
        // or returned an error. We can find out via a call to
        // energywise_getErrorCode
        int errorCode =
                Energywise.energywise_getErrorCode(resultset);

        // The result set is released before the query, the same order used at the normal exit.
        if (errorCode != 0) {
            Energywise.energywise_releaseResult(resultset);
            Energywise.energywise_releaseQuery(query);
            throw new EnergyWiseMAPIException("EnergyWise query failed, errorCode= " + errorCode);
        }

        // iterate over query results set
        SWIGTYPE_p_enw_result_row_t result_row = null;
        startMillis = System.currentTimeMillis();

        if (log.isDebugEnabled()) {
            log.debug("getAggregateEWDomainPower: retrieving query results "
                    + "next row...");
        }

        int count = 0;
        // One-element array passed to each row getter below; the same array is reused for every
        // attribute and its content is not read here.
        int[] length = new int[1];

        // Each row that carries both usage and units overwrites aggregatePowerInWatts, so with
        // several rows the last such row decides the result; the values are not summed here.
        while ((result_row =
                Energywise.energywise_getNextRow(resultset)) != null) {

            log.info("getAggregateEWDomainPower: query result next row "
                    + "retrieved in " + (System.currentTimeMillis() - startMillis) + "ms");   

            if(log.isDebugEnabled()) {
                log.debug("getAggregateEWDomainPower: processing result set row " + (count+1));
            }

            String aDomain = 
                    Energywise.energywise_getAttributeFromRowAsString(
                            result_row,
                            EWAttributeType.EW_ATTRIBUTE_TYPE_DOMAIN, 
                            length);		
            String aSender = 
                    Energywise.energywise_getAttributeFromRowAsString(
                            result_row, 
                            EWAttributeType.EW_ATTRIBUTE_TYPE_REPLY_TO, 
                            length);		
            Integer aUsage = 
                    Energywise.energywise_getAttributeFromRowAsInt(
                            result_row, 
                            EWAttributeType.EW_ATTRIBUTE_TYPE_USAGE, 
                            length);
            Integer aUnit = 
                    Energywise.energywise_getAttributeFromRowAsInt(
                            result_row, 
                            EWAttributeType.EW_ATTRIBUTE_TYPE_UNITS, 
                            length);

            if (aDomain != null && !aDomain.isEmpty()) {
                                    if (log.isDebugEnabled()) {
                                            log.debug("getAggregateEWDomainPower: Domain: " + aDomain);
                                    }
            }
            if (aSender != null && !aSender.isEmpty()) {
                                    if (log.isDebugEnabled()) {
                                            log.debug("getAggregateEWDomainPower: Sender address: " + aSender); 
                                    }
            }
            if (aUsage != null && aUnit != null) {

                // Usage is scaled by ten to the power of the units attribute. For example, usage
                // 1234 with units -1 gives 1234 × 10^-1 = 123.4 W, and units 0 leaves 1234
                // unchanged.
                aggregatePowerInWatts = aUsage * Math.pow(10, aUnit);

                if (log.isDebugEnabled()) {
                    log.debug("getAggregateEWDomainPower: aUsage: " + aUsage
                            + ", aUnit: " + aUnit + ", aggregatePowerInWatts: " + aggregatePowerInWatts);
                }
            }

            // A missing domain or sender only triggers this log line. A units value of 0 is also
            // logged here, even though a reading was computed above.
            if (aDomain == null || aSender == null 
                    || aUsage == null || aUnit == null || aUnit == 0) {
                log.error("getAggregateEWDomainPower: Could not get all attributes from row.");
            }

            count++;
        }

        if (log.isDebugEnabled()) {
            log.debug("getAggregateEWDomainPower: releasing EW result set and query...");
        }

        // Both handles are released on the normal path before returning, while the session itself
        // stays open for reuse.
        Energywise.energywise_releaseResult(resultset);
        Energywise.energywise_releaseQuery(query);				

        // Zero rows is only logged; it leads to a null return, not an exception.
        if (count == 0) {
            log.error("getAggregateEWDomainPower: No Results Found for Query");
        }

        if (aggregatePowerInWatts  == null) {
            log.error("getAggregateEWDomainPower: Failed to determine power usage in watts");
        }

        return aggregatePowerInWatts;

    }

    /**
     * Sets the unit's firmware revision to the EnergyWise library version and the unit's name to
     * the domain, each only when non-null. It then hands off to populateInletInfo for status,
     * properties and readings.
     */
    private PduDescriptor populatePduDescriptor(String modelName, String ipAddress, 
            PduDescriptor pduDescriptor, String ewDomain, Double inletPowerInWatts) {

        String ewVersion = Energywise.energywise_utl_getVersion();

        if (ewVersion != null) {
            pduDescriptor.getUnit().setFirmwareRevision(ewVersion);
        }

        if (ewDomain != null) {
            pduDescriptor.getUnit().setName(ewDomain);
        }

        pduDescriptor = populateInletInfo(pduDescriptor, modelName, inletPowerInWatts);

        return pduDescriptor;

    }

    /**
     * Stamps the poll time, sets the unit to OK and replaces the unit's property list with a
     * single SNMP.ModelName entry. The one domain-wide power value is then written to the active
     * power meter of every inlet; inlets without meters or without an active power meter are
     * skipped. A null value marks each such meter unavailable instead of adding a reading.
     */
    private PduDescriptor populateInletInfo(PduDescriptor pduDescriptor, String modelName, Double inletPowerInWatts) {
        ThreadLogger.pushPrefix(EWConstants.LOG4J_CATEGORY);	

        try {
            ThreadLogger log = ThreadLogger.getLogger(getClass());

            if (log.isDebugEnabled()) {
                log.debug("populateInletInfo: populating inlet info...");
            }

            // Each reading's time reuses this poll time, so the readings and the descriptor carry
            // identical timestamps.
            pduDescriptor.setPollTime(new Date());

            Unit unit = pduDescriptor.getUnit();
            unit.setOperationalStatus(OperationalStatusTypes.OK);

            // Any properties the unit already had, for example from the static XML, are discarded
            // by setProperty below.
            List<Property> properties = new ArrayList<Property>(1);
            Property model = new Property();
            model.setName("SNMP.ModelName");
            model.setValue(modelName);
            properties.add(model);
            pduDescriptor.getUnit().setProperty(properties);

            Inlets inlets = pduDescriptor.getInlets();
            List<Inlet> inletList = inlets.getInlet();

            for (Inlet inlet : inletList) {

                InletMeters meters = inlet.getMeters();

                if (meters == null) {
                    continue;
                }

                ActivePowerMeter actvPwrMeter = meters.getActivePowerMeter();

                if (actvPwrMeter != null) {

                    if (inletPowerInWatts == null) {
                        log.warn("populateInletInfo: inlet power is not available");

                        actvPwrMeter.setAvailable(false);
                    } else {

                        ReadingValue value = new ReadingValue();
                        value.setValue(inletPowerInWatts);
                        value.setReadingTime(pduDescriptor.getPollTime());

                        actvPwrMeter.addReadingValues(value);
                    }

                }

            }

            return pduDescriptor;
        } finally {
            ThreadLogger.popPrefix();
        }

    }

    /**
     * Returns the cached static descriptor for the model, or loads it from the classpath resource
     * pduDescriptors/<modelName>.xml. If that resource is missing, it falls back to the default
     * model's XML. Returns null when neither resource exists.
     */
    @Override
    public PduDescriptor getStaticPduDescriptor(String modelName) {
        ThreadLogger.pushPrefix(EWConstants.LOG4J_CATEGORY);	

        try {
            ThreadLogger log = ThreadLogger.getLogger(getClass());
            PduDescriptorFactory descriptorFactory = AbstractPduDescriptorFactory.getInstance();
            PduDescriptor descriptor = descriptorFactory.getCachedStaticPduDescriptor(modelName);

            if (descriptor == null) {

                InputStream inputStream = 
                        getClass().
                        getClassLoader().
                        getResourceAsStream("pduDescriptors/" 
                                + modelName 
                                + ".xml");

                if (inputStream == null) {
                    log.info("getStaticPduDescriptor: Plugin does not contain "
                            + "a PDU descriptor XML document for model " 
                            + modelName
                            + ", checking for default descriptor");

                    inputStream = 
                            getClass().
                            getClassLoader().
                            getResourceAsStream("pduDescriptors/" 
                                    + EWConstants.ENERGYWISE_DEFAULT_MODEL_NAME
                                    + ".xml");

                    if (inputStream == null) {
                        log.error("getStaticPduDescriptor: Plugin does not contain "
                                + "a PDU descriptor XML document for model " 
                                + EWConstants.ENERGYWISE_DEFAULT_MODEL_NAME);
                    } else {
                        log.warn("getStaticPduDescriptor: Using default PDU descriptor for PDU model " 
                                + modelName);
                    }
                }

                if (inputStream != null) {
                    // modelName, not the default model name, is passed as the cache key, even when
                    // the default XML was the one loaded.
                    descriptor = 
                            AbstractPduDescriptorFactory.getInstance().
                            updateStaticPduDescriptorCacheFromStream(modelName, inputStream);
                }
            }

            // A descriptor flagged as the default model gets the requested model name written into
            // its unit, on both the cached path and the freshly loaded path.
            if(descriptor != null && descriptor.getUnit().isIsDefaultModel()) {
                descriptor.getUnit().setModel(modelName);
            }

            return descriptor;
        } finally {
            ThreadLogger.popPrefix();
        }
    }

    /**
     * Starts from the static descriptor. A descriptor for a specific model is returned as it is,
     * while a default-model descriptor gets its inlets replaced by addInletInfoToPduDescriptor.
     * Returns null when no static descriptor is available, which doPoll reports as Failed.
     */
    @Override
    public PduDescriptor getDynamicPduDescriptor(String modelName, Identity identity) {
        ThreadLogger.pushPrefix(EWConstants.LOG4J_CATEGORY);	

        try {
            ThreadLogger log = ThreadLogger.getLogger(getClass());

            if (log.isDebugEnabled()) {
                log.debug("getDynamicPduDescriptor: model name: " + modelName);
            }

            // get base PduDescriptor for current PDU
            PduDescriptor pduDescriptor = getStaticPduDescriptor(modelName);

            if (pduDescriptor == null) {
                log.error("getDynamicPduDescriptor: Failed to unmarshall static PDU descriptor XML file for model: "
                        + modelName);
                return null;
            }

            log.info("getDynamicPduDescriptor: Have static PDU descriptor, manufacturer: "
                    + pduDescriptor.getUnit().getManufacturer()
                    + ", model: " + pduDescriptor.getUnit().getModel());

            if (log.isDebugEnabled()) {
                log.debug("getDynamicPduDescriptor: successfully generated base pdu descriptor...");
            }

            boolean isDefaultModel = pduDescriptor.getUnit().isIsDefaultModel();

            if(!isDefaultModel) {
                return pduDescriptor;
            }

            pduDescriptor = addInletInfoToPduDescriptor(pduDescriptor);

            return pduDescriptor;
        } finally {
            ThreadLogger.popPrefix();
        }
    }	

    /**
     * Replaces any existing inlets with exactly one inlet: ordinal 1, label I1 and unknown type,
     * holding one active power meter and one pole built by PduDescriptorHelper. populateInletInfo
     * later writes the domain power into that meter.
     */
    private PduDescriptor addInletInfoToPduDescriptor(PduDescriptor pduDescriptor) {
        ThreadLogger.pushPrefix(EWConstants.LOG4J_CATEGORY);	

        try {
            Inlets inlets = new Inlets();

            Inlet inlet = new Inlet();
            inlet.setOrdinal(1);
            inlet.setLabel("I1");
            inlet.setType(InletType.UNKNOWN);

            InletMeters inletMeters = new InletMeters();
            ActivePowerMeter actvPwrMeter = 
                    PduDescriptorHelper.createActivePowerMeter(2, true);
            inletMeters.setActivePowerMeter(actvPwrMeter);

            inlet.setMeters(inletMeters);

            InletPoles inletPoles = new InletPoles();
            InletPole pole = 
                    PduDescriptorHelper.createInletPole(1, 
                            PoleLabel.GND, LineIdentifiers.NEUTRAL);		
            inletPoles.addPole(pole);

            inlet.setPoles(inletPoles);

            inlets.addInlet(inlet);
            pduDescriptor.setInlets(inlets);

            return pduDescriptor;
        } finally {
            ThreadLogger.popPrefix();
        }
    }

    private static String getHostIpAddress() {
        ThreadLogger log = ThreadLogger.getLogger(Poller.class);
        String LOOPBACK_ADDR = "127.0.0.1";
        String result = null;
        Enumeration<NetworkInterface> interfaces = null;

        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
            // NetworkInterface.getNetworkInterfaces can return null when no interfaces are found,
            // which is why it is checked.
            if(interfaces != null) {       
                while (interfaces.hasMoreElements() && (result == null || result.isEmpty())) {
                    NetworkInterface i = interfaces.nextElement();
                    if (log.isDebugEnabled()) {
                        log.debug("getHostIpAddress: processing network interface: " + i.getDisplayName());
                    }
                    Enumeration<InetAddress> addresses = i.getInetAddresses();
                    while (addresses.hasMoreElements() && (result == null || result.isEmpty())) {
                        InetAddress address = addresses.nextElement();
                        if (log.isDebugEnabled()) {
                            log.debug("getHostIpAddress: processing address: " + address.getHostAddress());
                        }
                        // An address that is neither loopback nor site-local, such as a public or
                        // link-local one, is passed over and scanning continues.
                        if (!address.isLoopbackAddress()) {
                            if (address.isSiteLocalAddress()) {
                                result = address.getHostAddress();
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            log.error("getHostIpAddress: failed to retrieve system IP address, reason: " + e);
        }

        if (result == null || result.isEmpty()) {
            log.warn("getHostIpAddress: failed to retrieve system IP address, returning loopback address");
            return LOOPBACK_ADDR;
        }

        log.info("getHostIpAddress: PIQ host address: " + result);

        return result;
    }

    /**
     * Closes the cached session for the identity if one exists, and removes the map entry either
     * way, so the next doPoll for that identity creates a fresh session. The logger prefix pushed
     * first is popped in the finally block.
     */
    @Override
    public void freeResources(Identity identity) {
        ThreadLogger.pushPrefix(EWConstants.LOG4J_CATEGORY);	

        ThreadLogger log = ThreadLogger.getLogger(getClass());

        try {
            if (log.isDebugEnabled()) {
                log.debug("freeResources: closing Energywise session for pduid " + identity);
            }

            SWIGTYPE_p_enw_session ewSession = s_ewSessionMap.get(identity);

            if (ewSession != null) {
                Energywise.energywise_closeSession(ewSession);

                if (log.isDebugEnabled()) {
                    log.debug("freeResources: Energywise session for pduid " + identity + " successfully closed.");
                }
            }

            s_ewSessionMap.remove(identity);

        } finally {
            ThreadLogger.popPrefix();
        }
    }

}
