/*
 * Adds nothing to its base; all metadata behaviour comes from AbstractBaseMetaData.
 */
package com.cydavik.polaris.plugins.pdu.energywise;

import com.cydavik.polaris.plugins.pdu.core.AbstractBaseMetaData;

public class MetaData extends AbstractBaseMetaData {

}
